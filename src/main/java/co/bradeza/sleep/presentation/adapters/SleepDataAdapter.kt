/*
 * Lists SleepReport entries, drawing each one in a SleepReportChart and passing taps to an
 * optional listener. The adapter holds one mutable list that every bind reads by position.
 * refreshList replaces that list after dispatching a DiffUtil diff against it. removeReport
 * shrinks it in place and sends a single-item removal notice, so rows after the removed one shift
 * up without a full rebind.
 */
package co.bradeza.sleep.presentation.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import co.bradeza.sleep.R
import co.bradeza.sleep.data.entities.SleepReport
import co.bradeza.sleep.presentation.widgets.SleepReportChart

class SleepDataAdapter(private var sleepReports: MutableList<SleepReport>) : RecyclerView.Adapter<SleepDataAdapter.SleepDataViewHolder>() {

    /**
     * While this is null, taps on rows do nothing.
     */
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * The diff is computed against the current list before it is cleared. Clearing also empties
     * the list object that was passed to the constructor or held before. The new reports are then
     * copied with toMutableList, so later removals never change the caller's list.
     */
    fun refreshList(newReports: List<SleepReport>) {
        val result = DiffUtil.calculateDiff(DiffCallback(sleepReports, newReports))
        result.dispatchUpdatesTo(this)
        this.sleepReports.clear()
        this.sleepReports = newReports.toMutableList()
    }

    private inner class DiffCallback(private val oldList: List<SleepReport>, private val newList: List<SleepReport>) : DiffUtil.Callback() {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SleepDataViewHolder {
        return SleepDataViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_sleep_data, parent, false)
        )
    }

    override fun getItemCount() = sleepReports.size

    override fun onBindViewHolder(holder: SleepDataViewHolder, position: Int) {
        holder.bind(position)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Does nothing when no report has the id. For example, with ids [5, 7, 9], removeReport(7)
     * finds index 1, removes that report and notifies removal at position 1.
     */
    fun removeReport(id: Long) {
        sleepReports.firstOrNull { it.id == id }?.let {
            val indexOfFirstItem = sleepReports.indexOf(it)
            sleepReports.remove(it)
            notifyItemRemoved(indexOfFirstItem)
        }
    }

    interface OnItemClickListener {
        fun onClick(sleepReport: SleepReport)
    }

    inner class SleepDataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int) {
            itemView.findViewById<SleepReportChart>(R.id.sleep_chart).updateSleepReport(sleepReports[position], false)

            itemView.setOnClickListener {
                // adapterPosition is read at tap time, so a row that shifted after an earlier
                // removeReport still reports the report it currently shows.
                onItemClickListener?.onClick(sleepReports[adapterPosition])
            }
        }

    }

}
