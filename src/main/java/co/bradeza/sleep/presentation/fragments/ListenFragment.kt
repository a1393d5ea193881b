/*
 * Shows a two-column grid of listen items, filtered by a row of tappable type labels built at
 * runtime from view-model data. Three LiveData streams drive it. When types arrive, styled labels
 * are added to a FlowLayout and the first one is clicked in code, which selects it and requests
 * that type's items. When items arrive, a fresh adapter is bound to the grid, and a loading flag
 * shows or hides the progress bar. The last clicked type is kept in selectedType, so onStart can
 * reload its items and an item tap can pass its id to the player screen.
 */
package co.bradeza.sleep.presentation.fragments

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.bradeza.sleep.R
import co.bradeza.sleep.data.entities.Listen
import co.bradeza.sleep.data.entities.ListenType
import co.bradeza.sleep.presentation.activities.MainActivity
import co.bradeza.sleep.presentation.activities.PlayerActivity
import co.bradeza.sleep.presentation.adapters.ListenRecyclerAdapter
import co.bradeza.sleep.presentation.common.ViewNavigator
import co.bradeza.sleep.presentation.viewModels.ListenViewModel
import javax.inject.Inject
import kotlin.jvm.JvmStatic
import org.apmem.tools.layouts.FlowLayout

class ListenFragment : BaseFragment() {

    private lateinit var listenViewModel: ListenViewModel
    private lateinit var adapter: ListenRecyclerAdapter
    /**
     * Last clicked type. It stays null until a label is clicked, and both onStart and the item
     * click handler read it.
     */
    private var selectedType: ListenType? = null
    /**
     * Links each rendered label to its type, so the click handler can find the clicked type and
     * clear the selection on every other label.
     */
    private val types: HashMap<TextView, ListenType> = HashMap()

    @Inject lateinit var navigator: ViewNavigator

    companion object {

        @JvmStatic
        fun newInstance(): ListenFragment {
            return ListenFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_listen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context : Context = getContext()!!
        listenViewModel = ViewModelProviders.of(this, viewModelFactory).get(ListenViewModel::class.java)

        listenViewModel.mutableListenTypes.observe(this, object : Observer<List<ListenType>?> {

            override fun onChanged(listenTypes: List<ListenType>?) {
                if (listenTypes != null) {
                    // Rebuilds the grid with an empty adapter, dropping any items shown for a
                    // previous type list.
                    initAdapter()
                    // split types by the parity of their position in the list
                    val oddPositionTypes = listenTypes.filter { listenTypes.indexOf(it) % 2 > 0 }
                    // indexOf returns the first match, so equal types all land in the bucket of
                    // the first one's parity. For [A,B,C,D,E], the even positions hold [A,C,E] and
                    // the odd ones [B,D].
                    val evenPositionTypes = listenTypes.filter { listenTypes.indexOf(it) % 2 == 0 }

                    var typeTextView: TextView
                    var i = 0
                    // Even-position types are added to the container first. The listener is set
                    // before performClick, so the automatic click on the first label already
                    // selects it and fetches its items.
                    for (type: ListenType in evenPositionTypes) {
                        typeTextView = renderTypeText(context, type, false)
                        types[typeTextView] = type
                        initTypeTextViewsListener(typeTextView)

                        if (i == 0) {
                            typeTextView.performClick()
                        }
                        i++
                    }

                    i = 0
                    // Only the first odd-position label gets newline set, which starts a second
                    // row. For [A,B,C,D,E] the container shows A C E, then B D on a new line.
                    for (type: ListenType in oddPositionTypes) {
                        typeTextView = renderTypeText(context, type, i == 0)
                        types[typeTextView] = type
                        initTypeTextViewsListener(typeTextView)
                        i++
                    }

                    //if more than 6 listen types, align layout left
                    if (listenTypes.size > 6) {
                        val layoutParams = requireView().findViewById<FlowLayout>(R.id.llTypesContainer).layoutParams as FrameLayout.LayoutParams
                        layoutParams.gravity = Gravity.NO_GRAVITY
                    }
                    // The header stays hidden until a non-null type list has been rendered.
                    // requestLayout then re-measures the root after the labels were added.
                    requireView().findViewById<LinearLayout>(R.id.llHeaderContainer).visibility = View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(R.id.root).requestLayout()
                }
            }

        })

        listenViewModel.mutableListenData.observe(this, object: Observer<List<Listen>> {
            override fun onChanged(listenData: List<Listen>) {
                // A new adapter is built on every data emission, so each list replaces the grid
                // contents rather than being merged into them.
                initAdapter()
                adapter.setListenData(listenData.toMutableList())
            }
        })

        listenViewModel.loading.observe(this, object : Observer<Boolean> {
            override fun onChanged(isLoading: Boolean) {
                if (isLoading) {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }
            }

        })

        // Asks for items with no type chosen, before any label has been clicked.
        listenViewModel.getListenData(null)

    }

    override fun onStart() {
        super.onStart()
        // Reloads the chosen type's items each time the fragment becomes visible again. Nothing is
        // requested while no label has been clicked.
        if (selectedType != null) {
            listenViewModel.getListenData(selectedType)
        }
    }


    private fun initTypeTextViewsListener(typeTV: TextView) {
        typeTV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Walks every label so that only the clicked one ends up selected. Its type
                // becomes selectedType, its items are requested and its description is shown.
                for (tv: TextView in types.keys) {
                    if (tv == v) {
                        tv.isSelected = true
                        selectedType = types[tv]
                        listenViewModel.getListenData(types[tv])
                        requireView().findViewById<TextView>(R.id.tv_type_description).text = types[tv]?.description
                    } else {
                        tv.isSelected = false
                    }
                }
            }

        })
    }

    private fun initAdapter() {
        adapter = ListenRecyclerAdapter()
        // Two columns. Item animations are turned off, so swapping in new data does not animate.
        val layoutManager = (GridLayoutManager(activity, 2))
        requireView().findViewById<RecyclerView>(R.id.rvListenData).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rvListenData).itemAnimator = null
        requireView().findViewById<RecyclerView>(R.id.rvListenData).adapter = adapter

        adapter.setClickListener(object : ListenRecyclerAdapter.OnListenItemClickListener {
            override fun onItemClicked(listen: Listen) {
                val bundle = Bundle()
                bundle.putParcelable(ViewNavigator.BUNDLE_LISTEN_KEY, listen)
                // The type id is null if no label has been clicked yet.
                bundle.putString(ViewNavigator.BUNDLE_LISTEN_TYPE_KEY, selectedType?.id)
                // Requires the host activity to be a MainActivity, because of the cast.
                navigator.navigateTo(activity as MainActivity, PlayerActivity::class.java, bundle)
            }
        })
    }

    /**
     * Builds one styled label, adds it to the types FlowLayout and returns it. When newline is
     * true, the label starts a new row.
     */
    private fun renderTypeText(context: Context, type: ListenType, newline: Boolean) : TextView {
        val typeTextView = TextView(activity)
        typeTextView.text = type.title
        typeTextView.textSize = 14f
        typeTextView.typeface = ResourcesCompat.getFont(context, R.font.gotham_rounded_bold)
        typeTextView.setTextColor(ContextCompat.getColor(context, R.color.colorText))
        val typeLayoutParams = FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT)
        typeTextView.setBackgroundResource(R.drawable.text_selector)
        typeLayoutParams.setMargins(getDp(5), getDp(5), getDp(5), getDp(5))
        typeTextView.layoutParams = typeLayoutParams
        typeTextView.setPadding(getDp(15), getDp(8), getDp(15), getDp(8))
        typeLayoutParams.setNewLine(newline)
        requireView().findViewById<FlowLayout>(R.id.llTypesContainer).addView(typeTextView)
        return typeTextView
    }

    /**
     * Converts dp to pixels with the system display density and rounds to the nearest pixel. At a
     * density of 2.75, 5 dp gives 13.75 + 0.5 = 14.25, which truncates to 14 px.
     */
    private fun getDp(dp: Int): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }
}
