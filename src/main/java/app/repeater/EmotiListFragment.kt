/*
 * Shows favorite emojis in a vertical list. onCreateView inflates the layout and loads favorites
 * from a new EmojiFavorites for the current context. It attaches an EmojiFavoriteAdapter when a
 * list comes back, and reveals the empty-state text when the list is null or empty.
 */
package app.repeater

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import models.EmojiModel
import app.stylish.EmojiFavorites
import app.ui.adapters.EmojiFavoriteAdapter
import com.google.android.material.appbar.MaterialToolbar
import com.pelvavex.statusdownloader.videodownloader.R

class EmotiListFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var textView: TextView
    private var favEmojiRepository: EmojiFavorites? = null
    private lateinit var emotiAdapter: EmojiFavoriteAdapter
    private var emotiModels: ArrayList<EmojiModel>? = null
    private lateinit var toolbar: MaterialToolbar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view: View = inflater.inflate(R.layout.layout_fav_emoji, container, false)
        favEmojiRepository = EmojiFavorites()
        textView = view.findViewById(R.id.tvNoFavorite)
        toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)

        // Stays null when the fragment has no context, which skips the adapter and falls through
        // to the empty-state text below.
        emotiModels = context?.let { favEmojiRepository!!.getFavorites(it) }
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.run {
            // Tells RecyclerView that adapter changes never resize the view itself, so it can skip
            // a full relayout on updates.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
        }
        if (emotiModels != null) {
            emotiAdapter = EmojiFavoriteAdapter(emotiModels!!, requireActivity())
            recyclerView.adapter = emotiAdapter
        }
        // True for both null and empty lists: for a null list, null?.isEmpty() yields null, and
        // null != false holds.
        if (emotiModels?.isEmpty() != false) {
            textView.visibility = View.VISIBLE
        }

        return view
    }
}
