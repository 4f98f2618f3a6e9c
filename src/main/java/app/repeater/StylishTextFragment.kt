/*
 * Shows styled variants of an input string in a list. newInstance stores the text in the arguments
 * Bundle. onViewCreated builds the RecyclerView with a StyleAdapter and renders that stored text.
 * showStyledText can run again later to restyle new input. When the hosting activity implements
 * OnTextSelectedListener, it is registered on the adapter to receive selections.
 */
package app.repeater

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.RecyclerListBinding
import listeners.OnTextSelectedListener
import app.stylish.StylishChain
import app.ui.adapters.StyleAdapter

class StylishTextFragment : Fragment() {

    private lateinit var binding: RecyclerListBinding
    private lateinit var mAdapter: StyleAdapter

    companion object {
        private const val KEY_INPUT = "KEY_INPUT"

        fun newInstance(input: String): StylishTextFragment {
            return StylishTextFragment().apply {
                arguments = Bundle().apply { putString(KEY_INPUT, input) }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = RecyclerListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val value = arguments?.getString(KEY_INPUT)

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = StyleAdapter(requireContext()).also {
                // Kept in a field so showStyledText can reach the same adapter; calling
                // showStyledText before onViewCreated would hit an uninitialized lateinit.
                this@StylishTextFragment.mAdapter = it
                if (activity is OnTextSelectedListener) {
                    it.setOnTextSelectedListener(activity as OnTextSelectedListener)
                }
            }
        }

        if (value != null) {
            showStyledText(value)
        }
    }

    fun showStyledText(text: String) {
        // Empty input falls back to placeholder text, so "" yields the styles of "Type something".
        val input = text.ifEmpty { "Type something" }
        val list = StylishChain(requireContext()).applyAll(input)
        mAdapter.updateItems(list)
    }
}
