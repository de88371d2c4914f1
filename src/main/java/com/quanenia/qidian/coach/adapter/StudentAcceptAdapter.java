/*
 * Shows a caller-owned list of stuAcceptList entries as rows with name, card code and date.
 * Tapping a row toggles its entry's isSelected flag, and rows can be dragged or dismissed. Because
 * it implements ItemTouchHelperAdapter, a touch helper calls onItemMove and onItemDismiss, which
 * change the shared list in place and then notify the view. Entries can move after binding, so the
 * click handlers look up the holder's current adapter position instead of the position captured at
 * bind time.
 */
package com.quanenia.qidian.coach.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.drag.ItemTouchHelperAdapter;
import com.quanenia.qidian.coach.drag.OnStartDragListener;
import com.quanenia.qidian.coach.model.stuAcceptList;

import java.util.Collections;
import java.util.List;

public class StudentAcceptAdapter extends RecyclerView.Adapter<StudentAcceptViewHolder> implements ItemTouchHelperAdapter {

    private final OnStartDragListener mDragStartListener;
    private List<stuAcceptList> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Any value other than 0 hides the check box in bound rows, which leaves the row itself as the
     * toggle.
     */
    private int mType;

    public StudentAcceptAdapter(Context context, OnStartDragListener dragListener, List<stuAcceptList> mData, int type) {
        mDragStartListener = dragListener;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mData = mData;
        this.mType = type;
    }

    @Override
    public StudentAcceptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student, parent, false);
        return new StudentAcceptViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StudentAcceptViewHolder holder, final int position) {
        holder.name.setText(mData.get(position).getUserName());
        holder.idCard.setText(mData.get(position).getCardCode());
        // Only the part before the first T is shown; a date with no T is shown whole.
        String[] date = mData.get(position).getAcceptDate().split("T");
        holder.mDate.setText(date[0]);
        // Both branches set the state, so a recycled row does not keep another entry's selection.
        if (mData.get(position).getIsSelected() == 1) {
            holder.mLinear.setSelected(true);
        } else {
            holder.mLinear.setSelected(false);
        }

        if (mType != 0) {
            holder.mCheck.setVisibility(View.INVISIBLE);
        }

        // The row and the check box run the same toggle, flipping isSelected between 1 and 0 of
        // the entry the row shows when tapped. notifyDataSetChanged rebinds every row so the
        // selected styling repaints.
        holder.mLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the row is being removed or has not been laid out yet, so the
                // tap is ignored instead of indexing the list with -1.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // This listener sits on the row, so its id matches the linear case; the shared
                // switch lets both listeners carry the same body.
                switch (v.getId()) {
                    case R.id.item_student_check:
                    case R.id.item_student_linear:
                        if (mData.get(holder.getAdapterPosition()).getIsSelected() == 1) {
                            mData.get(holder.getAdapterPosition()).setIsSelected(0);
                            notifyDataSetChanged();

                        } else {
                            mData.get(holder.getAdapterPosition()).setIsSelected(1);
                            notifyDataSetChanged();
                        }
                        break;
                }
            }
        });

        holder.mCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.item_student_check:
                    case R.id.item_student_linear:
                        if (mData.get(holder.getAdapterPosition()).getIsSelected() == 1) {
                            mData.get(holder.getAdapterPosition()).setIsSelected(0);
                            notifyDataSetChanged();

                        } else {
                            mData.get(holder.getAdapterPosition()).setIsSelected(1);
                            notifyDataSetChanged();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        // The entry moves to toPosition and the ones between shift by one, as notifyItemMoved
        // shifts the rows. For example, moving 1 to 3 turns a, b, c, d into a, c, d, b.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }

        // notifyItemMoved runs the move animation. The two notifyItemChanged calls rebind both
        // end rows.
        notifyItemMoved(fromPosition, toPosition);
        notifyItemChanged(fromPosition);
        notifyItemChanged(toPosition);
        Log.i("mdatatypedd", "onItemMove: " + mData);

        // Returning true tells the touch helper that the move was applied.
        return true;
    }


    @Override
    public void onItemDismiss(int position) {
        // mData holds the list reference passed to the constructor, so the entry also leaves the
        // caller's list. notifyItemRemoved animates only that row away.
        mData.remove(position);
        notifyItemRemoved(position);
    }
}
