/*
 * Binds a list of student exam entries into rows that show name, card code and sign-up date, and
 * lets the user toggle, drag and swipe away rows. The type passed to the constructor decides which
 * flag a tap toggles. Type 0 flips isSelected between 1 and 0, type 5 flips isRegister between 2
 * and 1, and any other type shows no check and taps change nothing. The list reference is kept as
 * given, so taps, moves and dismissals change the caller's list itself. onItemMove and
 * onItemDismiss are the drag-and-drop callbacks declared by ItemTouchHelperAdapter.
 */
package com.quanenia.qidian.coach.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.drag.ItemTouchHelperAdapter;
import com.quanenia.qidian.coach.drag.OnStartDragListener;
import com.quanenia.qidian.coach.model.stuExamList;

import java.util.Collections;
import java.util.List;

public class TestDetailAdapter extends RecyclerView.Adapter<TestDetailViewHolder> implements ItemTouchHelperAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<stuExamList> mData;
    private final OnStartDragListener mDragStartListener;
    /**
     * Mode code: 0 and 5 give checkable rows that track different flags, and any other value gives
     * read-only rows.
     */
    private int mType;

    public TestDetailAdapter(Context context, OnStartDragListener dragStartListener, List<stuExamList> mData, int type) {
        mDragStartListener = dragStartListener;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mData = mData;
        mType = type;
    }

    @Override
    public TestDetailViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student, parent, false);
        return new TestDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TestDetailViewHolder holder, final int position) {
        holder.name.setText(mData.get(position).getUserName());
        holder.card.setText(mData.get(position).getCardCode());
        // Only the part before the first "T" is shown. A value with no "T" shows whole, because
        // split then returns the full string.
        String[] datetime = mData.get(position).getSignUpDate().split("T");
        holder.date.setText(datetime[0]);

        // Type 0 highlights only entries whose isSelected is exactly 1.
        if (mType == 0) {
            if (mData.get(position).getIsSelected() == 1) {
                holder.mLinear.setSelected(true);
            } else {
                holder.mLinear.setSelected(false);
            }
        }
        // In type 5, isRegister 0 and 1 both count as chosen and get the highlight. Any other
        // value, such as 2, clears it, and that explicit else resets recycled rows.
        if (mType == 5) {
            if (mData.get(position).getIsRegister() == 0 || mData.get(position).getIsRegister() == 1) {
                holder.mLinear.setSelected(true);
            } else {
                holder.mLinear.setSelected(false);
            }
        }

        // INVISIBLE rather than GONE keeps the check's space, so text columns line up in every
        // mode.
        if (mType == 0 || mType == 5) {
            holder.mCheck.setVisibility(View.VISIBLE);
        } else {
            holder.mCheck.setVisibility(View.INVISIBLE);
        }

        // Both listeners share one body, and each view carries one of the two ids tested. So a tap
        // on the row or on the check toggles the same state, of the entry the row shows when
        // tapped.
        holder.mLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time. A row with no current position, such as one
                // being removed, is ignored so mData.get is never called with -1.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                if (v.getId() == R.id.item_student_check || v.getId() == R.id.item_student_linear) {
                    if (mType == 0) {
                        // isSelected 1 becomes 0, and any other value becomes 1.
                        if (mData.get(holder.getAdapterPosition()).getIsSelected() == 1) {
                            mData.get(holder.getAdapterPosition()).setIsSelected(0);
                            // A full rebind redraws every highlight from the flags just changed.
                            TestDetailAdapter.this.notifyDataSetChanged();
                        } else {
                            mData.get(holder.getAdapterPosition()).setIsSelected(1);
                            TestDetailAdapter.this.notifyDataSetChanged();
                        }
                    }
                    if (mType == 5) {
                        // Worked sequence: an entry with isRegister 0 goes to 2 on the first tap
                        // and to 1 on the next, so a tap never produces 0.
                        if (mData.get(holder.getAdapterPosition()).getIsRegister() != 0 && mData.get(holder.getAdapterPosition()).getIsRegister() != 1) {
                            mData.get(holder.getAdapterPosition()).setIsRegister(1);
                            TestDetailAdapter.this.notifyDataSetChanged();
                        } else {
                            mData.get(holder.getAdapterPosition()).setIsRegister(2);
                            TestDetailAdapter.this.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        holder.mCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                if (v.getId() == R.id.item_student_check || v.getId() == R.id.item_student_linear) {
                    if (mType == 0) {
                        if (mData.get(holder.getAdapterPosition()).getIsSelected() == 1) {
                            mData.get(holder.getAdapterPosition()).setIsSelected(0);
                            TestDetailAdapter.this.notifyDataSetChanged();
                        } else {
                            mData.get(holder.getAdapterPosition()).setIsSelected(1);
                            TestDetailAdapter.this.notifyDataSetChanged();
                        }
                    }
                    if (mType == 5) {
                        if (mData.get(holder.getAdapterPosition()).getIsRegister() != 0 && mData.get(holder.getAdapterPosition()).getIsRegister() != 1) {
                            mData.get(holder.getAdapterPosition()).setIsRegister(1);
                            TestDetailAdapter.this.notifyDataSetChanged();
                        } else {
                            mData.get(holder.getAdapterPosition()).setIsRegister(2);
                            TestDetailAdapter.this.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size is read live from the shared list, so a caller that changes that list must
        // notify the adapter.
        return mData.size();
    }

    /**
     * Moves the entry to toPosition in place, shifting the ones between by one as the rows shift.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Adjacent swaps shift the entries between. For example, moving from 1 to 3 in [a,b,c,d]
        // swaps (1,2) and then (2,3), giving [a,c,d,b].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }

        // The notifyItemChanged calls after the move make both end rows rebind.
        notifyItemMoved(fromPosition, toPosition);
        notifyItemChanged(fromPosition);
        notifyItemChanged(toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // The position must be inside the list, or remove throws. notifyItemRemoved then animates
        // only that row.
        mData.remove(position);
        notifyItemRemoved(position);
    }
}
