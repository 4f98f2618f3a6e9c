/*
 * Declares the Retrofit endpoints of one server script. Each call picks an action with a query key
 * after api.php and sends its arguments as further query or form fields. The read calls send the
 * no-cache and agent headers and return typed callbacks decoded by the client's converter. The two
 * POST calls report a view or a download by image id. One streaming call fetches any file URL.
 * Instances come from RestAdapter, which resolves these relative paths against its base URL.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.rests;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.callbacks.CallbackAds;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.callbacks.CallbackCategory;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.callbacks.CallbackDetail;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.callbacks.CallbackSettings;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.callbacks.CallbackVideoStatus;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.VideoStatus;

import okhttp3.ResponseBody;

public interface ApiInterface {

    String AGENT = "Data-Agent: VidInn";
    /**
     * max-age=0 asks any cache on the way to revalidate instead of serving a stored copy, so lists
     * are re-fetched on each call.
     */
    String CACHE = "Cache-Control: max-age=0";

    @GET("api.php?get_settings")
    @Headers({CACHE, AGENT})
    Call<CallbackSettings> getSettings(
            @Query("package_name") String package_name
    );

    /**
     * Retrofit appends the arguments after the action key: getVideos(2, 10, "f", "o") requests
     * api.php?get_wallpapers&page=2&count=10&filter=f&order=o, and a null string argument is left
     * out.
     */
    @GET("api.php?get_wallpapers")
    @Headers({CACHE, AGENT})
    Call<CallbackVideoStatus> getVideos(
            @Query("page") int page,
            @Query("count") int count,
            @Query("filter") String filter,
            @Query("order") String order
    );

    @GET("api.php?get_one_wallpaper")
    @Headers({CACHE, AGENT})
    Call<CallbackDetail> getOneVideo(
            @Query("id") String postId
    );

    @GET("api.php?get_search")
    @Headers({CACHE, AGENT})
    Call<CallbackVideoStatus> getSearch(
            @Query("page") int page,
            @Query("count") int count,
            @Query("search") String keyword,
            @Query("order") String order
    );

    @GET("api.php?get_categories")
    @Headers({CACHE, AGENT})
    Call<CallbackCategory> getCategories();


    @GET("api.php?get_search_category")
    @Headers({CACHE, AGENT})
    Call<CallbackCategory> getSearchCategory(
            @Query("search") String category
    );

    @GET("api.php?get_category_details")
    @Headers({CACHE, AGENT})
    Call<CallbackVideoStatus> getCategoryDetails(
            @Query("page") int page,
            @Query("count") int count,
            @Query("id") String cat_id,
            @Query("filter") String filter,
            @Query("order") String order
    );

    /**
     * Sends image_id as a form-encoded body with no extra headers, and the reply is decoded
     * straight into a VideoStatus.
     */
    @FormUrlEncoded
    @POST("api.php?update_view")
    Call<VideoStatus> updateView(
            @Field("image_id") String image_id
    );

    @FormUrlEncoded
    @POST("api.php?update_download")
    Call<VideoStatus> updateDownload(
            @Field("image_id") String image_id
    );

    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrl(@Url String fileUrl);


    @GET("api.php?get_ads")
    @Headers({CACHE, AGENT})
    Call<CallbackAds> getAds();

}
