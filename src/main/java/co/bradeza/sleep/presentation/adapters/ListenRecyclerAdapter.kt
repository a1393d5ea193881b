/*
 * Shows a list of Listen items, loading each row's preview and author avatar from Firebase Storage
 * through Glide and marking whether its audio is already saved on the device. Data arrives through
 * setListenData. The first call does a full refresh, and later calls send a DiffUtil update that
 * matches items by id and then by equality. Taps go to the one listener given through
 * setClickListener. That listener must be set before any row is tapped, since the field is
 * lateinit.
 */
package co.bradeza.sleep.presentation.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import co.bradeza.sleep.R
import co.bradeza.sleep.data.entities.Listen
import co.bradeza.sleep.presentation.common.GlideApp
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.storage.FirebaseStorage
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File

class ListenRecyclerAdapter() : RecyclerView.Adapter<ListenRecyclerAdapter.ItemViewHolder>() {

    /**
     * Null until the first setListenData call, and getItemCount reports 0 while it is null, so no
     * row is bound before data arrives.
     */
    private var listenData: MutableList<Listen>? = null
    private lateinit var clickListener: OnListenItemClickListener

    // onCreateViewHolder -> Inflates the item views
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ItemViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_recycler_listen, viewGroup, false)
        )
    }

    // onBindViewHolder(ViewHolder view,int position)
    // Called when a ViewHolder is about to be presented to the user
    override fun onBindViewHolder(itemViewHolder: ItemViewHolder, i: Int) {
        itemViewHolder.bind(i)
    }

    // getItemCount() -> Returns the total number of items in the data set
    override fun getItemCount(): Int {
        return if (listenData != null) listenData?.size!! else 0
    }

    /**
     * Swaps in a new list of items. A full notifyDataSetChanged is used only when no list was held
     * before. Otherwise the change is reported as the fine-grained inserts, removals and changes
     * that DiffUtil finds between the old and the new list.
     */
    fun setListenData(data: MutableList<Listen>) {
        val isInitialLoad = listenData == null
        /**
         * Для добавления новых элементов в список (после того как добавили их, а не сразу при загрузке)
         */
        if (listenData != null) {
            // DiffCallback reads the old list by reference, so the diff has to be computed here,
            // before the clear below empties that list.
            val result = DiffUtil.calculateDiff(DiffCallback(listenData!!, data))
            result.dispatchUpdatesTo(this)
        }
        // Empties the previously held list object, which the caller handed in on the earlier call,
        // and then keeps the new list by reference rather than copying it.
        listenData?.clear()
        this.listenData = data
        /**
         * Тут обновляем изначально загруженный список
         */
        if (isInitialLoad) {
            notifyDataSetChanged()
        }
    }

    fun setClickListener(listener: OnListenItemClickListener) {
        this.clickListener = listener
    }

    interface OnListenItemClickListener {
        fun onItemClicked(listen: Listen)
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int) {
            // Positions passed here are always below getItemCount, which is nonzero only once
            // listenData is set, so the lookup and the !! below hold for every bound row.
            val listenItem = listenData?.get(position)
            val authorItem = listenItem?.author
            // The preview is read from listen/previews/<preview> in the default bucket, and a load
            // error leaves the base background color in the view. DiskCacheStrategy.ALL keeps both
            // the source and the decoded image on disk.
            val previewsReference = FirebaseStorage.getInstance().reference.child("listen").child("previews")
            val imageRef = previewsReference.child(listenItem!!.preview)
            GlideApp.with(itemView.context)
                .load(imageRef)
                .error(R.color.colorBaseBackground)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(itemView.findViewById<ImageView>(R.id.ivItemBackground))

            // The avatar is shown only for an author with a non-empty id and is loaded from
            // listen/authors/<avatar>. In every other case it is made INVISIBLE, so the row layout
            // keeps its space.
            if (authorItem != null && authorItem.id.isNotEmpty()) {
                itemView.findViewById<CircleImageView>(R.id.ivAvatar).visibility = View.VISIBLE

                val avatarRef = FirebaseStorage.getInstance().reference.child("listen").child("authors").child(authorItem.avatar)
                GlideApp.with(itemView.context)
                    .load(avatarRef)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(itemView.findViewById<CircleImageView>(R.id.ivAvatar))
            } else {
                itemView.findViewById<CircleImageView>(R.id.ivAvatar).visibility = View.INVISIBLE
            }

            // The download icon is shown only when a file named by the item's audio field exists
            // directly in the app's internal files directory, and it is GONE otherwise.
            val audioLocalFolder = itemView.context.filesDir.absolutePath + "/" + listenItem.audio
            val localFile = File(audioLocalFolder)
            itemView.findViewById<ImageView>(R.id.iv_download).visibility =
                    if (!localFile.exists()) View.GONE else View.VISIBLE

            itemView.findViewById<TextView>(R.id.tvName).text = listenItem.title

            itemView.findViewById<TextView>(R.id.tvDuration).text = listenItem.duration

            // The listener receives the item captured at bind time, which is the one shown when
            // the row was last bound.
            itemView.setOnClickListener {
                clickListener.onItemClicked(listenItem)
            }
        }

    }

    /**
     * Items match by id, and a matched pair counts as unchanged only when the whole objects are
     * equal. So an edited item with the same id is dispatched as a change, not as a removal plus
     * an insert.
     */
    inner class DiffCallback(private val oldList: List<Listen>, private val newList: List<Listen>) : DiffUtil.Callback() {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

    }
}
