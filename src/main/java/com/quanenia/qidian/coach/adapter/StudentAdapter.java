/*
 * Lets the user pick students from a list, up to a fixed limit. The three-argument constructor
 * counts how many entries in DataManager's shared student list already have isSelected set to 1.
 * Each tap on a row or its check box toggles one entry, keeps that count in step and refuses to go
 * past the limit. Rows are drawn from mData, but selection changes are written to DataManager's
 * list at the same position.
 */
package com.quanenia.qidian.coach.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.manager.DataManager;
import com.quanenia.qidian.coach.model.stuList;

import java.util.List;

public class StudentAdapter extends RecyclerView.Adapter<StudentViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The upper limit of selections; a tap that would select past it shows a toast instead.
     */
    private int number;
    private int selectNumber;//选择了多少人
    private List<stuList> mData;

    public StudentAdapter(Context mContext, List<stuList> stu) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);

    }

    public StudentAdapter(Context mContext, List<stuList> mData, int number) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.number = number;
        this.mData = mData;
        // For example, with number 3 and two entries already marked, selectNumber starts at 2. One
        // more tap reaches 3, and the next tap on an unselected row only shows the toast.
        selectNumber = 0;
        for (int i = 0; i < DataManager.getInstance().getmStuList().size(); i++) {
            if (DataManager.getInstance().getmStuList().get(i).getIsSelected() == 1) {
                selectNumber++;
            }
        }
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_dialog, parent, false);
        return new StudentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StudentViewHolder holder, final int position) {
        holder.name.setText(mData.get(position).getUserName());
        holder.phone.setText(mData.get(position).getUserPhone());
        if (mData.get(position).getIsSelected() == 0) {
            holder.lin.setSelected(false);
        } else {
            holder.lin.setSelected(true);
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the row's drawn selected state, not the data, and uses the
                // position captured at bind time.
                if (!holder.lin.isSelected()) {
                    if (selectNumber < number) {
                        selectNumber++;
                        holder.lin.setSelected(true);
                        DataManager.getInstance().getmStuList().get(position).setIsSelected(1);
                    } else {
                        Toast.makeText(mContext, "已经达到选择上限！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    selectNumber--;
                    holder.lin.setSelected(false);
                    DataManager.getInstance().getmStuList().get(position).setIsSelected(0);
                }

            }
        });

        // This is the same toggle as on the check box, so a tap anywhere on the row has the same
        // effect.
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!holder.lin.isSelected()) {
                    if (selectNumber < number) {
                        selectNumber++;
                        holder.lin.setSelected(true);
                        DataManager.getInstance().getmStuList().get(position).setIsSelected(1);
                    } else {
                        Toast.makeText(mContext, "已经达到选择上限！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    selectNumber--;
                    holder.lin.setSelected(false);
                    DataManager.getInstance().getmStuList().get(position).setIsSelected(0);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


}
