/*
 * Shows the rows of the local tbl_favorite table as a staggered grid, read in full from
 * DatabaseHelper rather than from the network. onCreateView inflates the layout, sets the
 * background from the saved theme flag and loads the table once. onResume loads it again, so rows
 * added or removed while the fragment was paused show up on return. A tap hands the loaded list
 * and position to ActivityVideoStatusDetail through static fields in AppConstants. The host
 * activity owns the scroll-to-top button, which this fragment rewires on resume and hides on
 * pause.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities.ActivityVideoStatusDetail;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities.VidInnMainActivity;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.SharedPref;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.AdSettings;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.VideoStatus;
import com.pelvavex.statusdownloader.videodownloader.R;

import ui.adapters.StatusAdapter;

import ads.AdsController;

import database.DatabaseHelper;

import app.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class FavoriteVideosFragment extends Fragment {

    Activity activity;
    View rootView, emptyView;
    RecyclerView recyclerView;
    SharedPref prefs;
    RelativeLayout container;
    private ImageView scrollTopButton;

    private StatusAdapter adapter;

    DatabaseHelper database;
    AdsController adHelper;
    AdSettings adPrefs;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that is not an Activity makes this cast throw ClassCastException; the field is
        // the Context for the database, preferences and intents.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_favorite_videos, container, false);
        emptyView = rootView.findViewById(R.id.recycler_view_empty_view);
        database = new DatabaseHelper(activity);
        prefs = new SharedPref(activity);
        adHelper = new AdsController(activity);
        adPrefs = new AdSettings(activity);
        this.container = rootView.findViewById(R.id.card_list_container);

        if (prefs.isDarkTheme()) {
            this.container.setBackgroundColor(getResources().getColor(R.color.colorBgDarkTheme));
        }else {
            this.container.setBackgroundColor(getResources().getColor(R.color.colorBgLightTheme));
        }

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Columns come from preferences, so a value of 3 lays the favorites out in three staggered
        // vertical columns.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(prefs.getVideoColumns(), StaggeredGridLayoutManager.VERTICAL));
        // The adapter starts empty and is filled by loadFavoriteVideos just below; the
        // "FragmentFavorite" tag is passed as it stands.
        adapter = new StatusAdapter(activity, "FragmentFavorite",recyclerView, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        loadFavoriteVideos();

        return rootView;
    }

    private void loadFavoriteVideos() {
        // There is no paging: every favorite is read at once. The listener set below captures this
        // same List, so the detail screen gets exactly the rows this load showed.
        List videos = database.getVideos("tbl_favorite");
        adapter.setItems(videos);
        // An empty table shows the empty view; a non-empty one hides it, so a reload after new
        // favorites clears the empty state.
        if (videos.size() == 0) emptyView.setVisibility(View.VISIBLE);
        else emptyView.setVisibility(View.GONE);
        adapter.setOnItemClickListener((v, obj, position) -> openVideoDetail(videos, v, obj, position));
    }

    private void openVideoDetail(List videos, View v, VideoStatus obj, int position) {
        // Instead of Intent extras, the list and index go through the static
        // AppConstants.savedItems and counter; clearing first drops whatever list an earlier
        // screen left there. Tapping the first card sets counter to 0.
        AppConstants.savedItems.clear();
        AppConstants.savedItems.addAll(videos);
        AppConstants.counter=position;
        Intent i = new Intent(activity, ActivityVideoStatusDetail.class);
        // The ad calls that follow cast the host to VidInnMainActivity, so this fragment only
        // works inside that activity.
        startActivity(i);
        ((VidInnMainActivity) activity).showInterstitialIfDue();
        ((VidInnMainActivity) activity).destroyBannerAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The button lives in the activity and is shared between screens, so it is hidden whenever
        // this fragment stops being in front.
        scrollTopButton = activity.findViewById(R.id.scroll_top_button);
        scrollTopButton.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the table; on the first show this repeats the load done in
        // onCreateView.
        loadFavoriteVideos();
        scrollTopButton = activity.findViewById(R.id.scroll_top_button);
        scrollTopButton.setOnClickListener(this::scrollToTop);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A downward step of more than 10 pixels shows the button and an upward step of
                // more than 10 hides it; e.g. dy of 5 or -5 changes nothing.
                if (dy > 10 && !scrollTopButton.isShown()) {
                    scrollTopButton.setVisibility(View.VISIBLE);
                }
                if (dy < -10 && scrollTopButton.isShown()) {
                    scrollTopButton.setVisibility(View.GONE);
                }
            }
        });
    }

    private void scrollToTop(View view) {
        recyclerView.smoothScrollToPosition(0);
    }
}
