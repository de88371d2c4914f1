/*
 * Shows the work time slots of one entry in the DataManager singleton's data as RecyclerView rows,
 * and lets each row edit its slot through four dialogs passed in by the caller. Binding reads the
 * slot at the adapter's parentPosition and the row position, writes default values over zeros,
 * then chooses which of six panels to show from the selected student count and the slot's
 * classKind. Each click handler installs a fresh listener on a shared dialog and then shows it, so
 * the listener that runs is the one from the row clicked last. The listeners write the choice into
 * the shared slot, recount selected students into the selectNumber field and redraw that row's
 * panels directly.
 */
package com.quanenia.qidian.coach.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.dialog.StudentListDialog;
import com.quanenia.qidian.coach.dialog.StudentTypeDialog;
import com.quanenia.qidian.coach.dialog.TestTypeDialog;
import com.quanenia.qidian.coach.dialog.TimeDialog;
import com.quanenia.qidian.coach.manager.DataManager;
import com.quanenia.qidian.coach.model.ClassManage;
import com.quanenia.qidian.coach.model.stuList;
import com.quanenia.qidian.coach.model.workTimeList;

import java.util.List;

/**
 * Holds no copy of the slot list. Each read, getItemCount included, looks the entry up again
 * through DataManager.getInstance().getmData().get(parentPosition), and each write goes to the
 * slot objects that lookup returns.
 */
public class ClassManageInnerAdapter extends RecyclerView.Adapter<ClassManageInnerViewHolder> {
    /**
     * Used only to obtain the LayoutInflater in the constructor.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The four dialogs are shared by every row. Each row click replaces the listener on the dialog
     * it opens before showing it, so one instance serves any row and reports back only to the row
     * that opened it last.
     */
    private TimeDialog timeDialog;
    /**
     * Scratch count written by getSelectNumber and by the inline loops, then read straight away to
     * choose between lin and noneLin and to fill the number label. It is a single field for all
     * rows, so its value only means something right after the loop that set it.
     */
    private int selectNumber;
    private StudentListDialog studentListDialog;
    private TestTypeDialog dialog;
    private StudentTypeDialog studentTypeDialog;
    /**
     * Index into getmData() of the entry whose workTimeList this adapter shows. It is set once
     * here, and every lookup, including getItemCount, fails if it is out of range for getmData().
     */
    private int parentPosition;

    /**
     * Stores the caller's dialogs unchanged and creates only the LayoutInflater. No dialog is
     * shown until a row view is clicked.
     */
    public ClassManageInnerAdapter(Context context, TimeDialog timeDialog, StudentListDialog studentListDialog, TestTypeDialog dialog,
                                   StudentTypeDialog studentTypeDialog, int parentPosition) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.timeDialog = timeDialog;
        this.studentListDialog = studentListDialog;
        this.dialog = dialog;
        this.studentTypeDialog = studentTypeDialog;
        this.parentPosition = parentPosition;
    }

    /**
     * Inflates item_class_manage_inner with attachToRoot false, because RecyclerView attaches the
     * row view itself. All data is filled in later, in onBindViewHolder.
     */
    @Override
    public ClassManageInnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_class_manage_inner, parent, false);
        return new ClassManageInnerViewHolder(view);
    }

    /**
     * Subject code chosen while binding: 20 for a stored subject of 0 or 20, and 30 for any other
     * value. It starts at 20 and is reassigned on every bind before the recount reads it, so a
     * value left by an earlier row does not reach that recount.
     */
    private int currentType = 20;

    /**
     * 总数量
     */
    private void getSelectNumber(int position, int currentType) {
        // Counts selected students (isSelected == 1) in the slot at the row position and stores
        // the count in selectNumber rather than returning it. A currentType of 20 counts those
        // whose subjectType is not 30; any other value, 0 included, counts only subjectType 30.
        // Example: students (selected, 20), (selected, 30) and (not selected, 30) give 1 under 20
        // and 1 under 30, and a selected student with subjectType 0 adds to the 20 count only. An
        // empty stuList gives 0.
        selectNumber = 0;
        if (currentType == 20) {
            for (int j = 0; j < DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getStuList().size(); j++) {
                if (DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getStuList().get(j).getIsSelected() == 1) {
                    if (DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getStuList().get(j).getSubjectType() != 30) {
                        selectNumber++;
                    }
                }
            }
        } else {
            for (int j = 0; j < DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getStuList().size(); j++) {
                if (DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getStuList().get(j).getIsSelected() == 1) {
                    if (DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getStuList().get(j).getSubjectType() == 30) {
                        selectNumber++;
                    }
                }
            }
        }

    }

    /**
     * Besides filling the row, binding writes defaults into the shared slot: a subject of 0
     * becomes 20, teachKind 0 becomes 1 and allowNum 0 becomes 4. The dialogs opened from this row
     * and later binds therefore see those values. The listeners below capture this bind's holder
     * and position as final values.
     */
    @Override
    public void onBindViewHolder(final ClassManageInnerViewHolder holder, final int position) {
        // Joins the begin and end times from the getters with a hyphen. The strings are neither
        // parsed nor reformatted here.
        holder.time.setText(DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getBeginTime()
                + "-" + DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getEndTime());
        // The stored subject is passed before the 0-to-20 step below. For a stored 0,
        // getSelectNumber therefore takes its non-20 branch and counts only subjectType 30
        // students for this first write to number.
        getSelectNumber(position, DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getSubject());
        holder.number.setText(selectNumber + "");
        // A stored 0 and a stored 20 both give currentType 20 and the "科目二" label. Any other
        // stored value, not only 30, gives currentType 30 and the "科目三" label, and that value is
        // not rewritten.
        if (DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getSubject() == 0) {
            currentType = 20;
            holder.type.setText("科目二");
            DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).setSubject(20);
        } else if (DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getSubject() == 20) {
            currentType = 20;
            holder.type.setText("科目二");
        } else {
            currentType = 30;
            holder.type.setText("科目三");
        }
        // Recounts with the normalised currentType, so a slot whose stored subject was 0 is
        // counted by the subject-two rule here, and the number shows this count.
        selectNumber = 0;
        if (currentType == 20) {
            for (int j = 0; j < DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getStuList().size(); j++) {
                if (DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getStuList().get(j).getIsSelected() == 1) {
                    if (DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getStuList().get(j).getSubjectType() != 30) {
                        selectNumber++;
                    }
                }
            }
        } else {
            for (int j = 0; j < DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getStuList().size(); j++) {
                if (DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getStuList().get(j).getIsSelected() == 1) {
                    if (DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getStuList().get(j).getSubjectType() == 30) {
                        selectNumber++;
                    }
                }
            }
        }
        // The recount replaces the number written a few lines above, so the label ends up showing
        // the count under the normalised subject.
        holder.number.setText(selectNumber + "");
        // With no counted students, noneLin is shown alone; otherwise lin is shown alone. The four
        // status panels are hidden in both cases, so a recycled row does not keep a panel left
        // over from the slot it showed before.
        if (selectNumber == 0) {
            holder.lin.setVisibility(View.GONE);
            holder.restlin.setVisibility(View.GONE);
            holder.qingjialin.setVisibility(View.GONE);
            holder.testlin.setVisibility(View.GONE);
            holder.closelin.setVisibility(View.GONE);
            holder.noneLin.setVisibility(View.VISIBLE);
        } else {
            holder.lin.setVisibility(View.VISIBLE);
            holder.restlin.setVisibility(View.GONE);
            holder.qingjialin.setVisibility(View.GONE);
            holder.testlin.setVisibility(View.GONE);
            holder.closelin.setVisibility(View.GONE);
            holder.noneLin.setVisibility(View.GONE);
        }
        // teachKind 0 shows the same label as 1 and is stored as 1, while 2 and 3 each have their
        // own label. These are the same three codes that the student type dialog writes below.
        if (DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getTeachKind() == 0) {
            holder.studentType.setText("初学者");
            DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).setTeachKind(1);
        } else if (DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getTeachKind() == 1) {
            holder.studentType.setText("初学者");
        } else if (DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getTeachKind() == 2) {
            holder.studentType.setText("正常练习");
        } else if (DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getTeachKind() == 3) {
            holder.studentType.setText("临考练习");
        }
        // An allowNum of 0 is stored as 4 here, so a slot bound with 0 hands 4 to
        // studentListDialog.show when its panel is clicked.
        if (DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getAllowNum() == 0) {
            DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).setAllowNum(4);
        }
        // A class kind of 0 is stored as 1. Kinds 2 to 5 replace the count-based choice above
        // with their own panel: restlin, qingjialin, testlin or closelin.
        if (DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getClassKind() == 0) {
            DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).setClassKind(1);
        } else if (DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getClassKind() == 5) {
            // Each status branch hides lin and noneLin, since the count step above may have shown
            // one of them. The other status panels were already hidden there.
            holder.closelin.setVisibility(View.VISIBLE);
            holder.lin.setVisibility(View.GONE);
            holder.noneLin.setVisibility(View.GONE);
        } else if (DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getClassKind() == 2) {
            holder.restlin.setVisibility(View.VISIBLE);
            holder.lin.setVisibility(View.GONE);
            holder.noneLin.setVisibility(View.GONE);
        } else if (DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getClassKind() == 3) {
            holder.qingjialin.setVisibility(View.VISIBLE);
            holder.lin.setVisibility(View.GONE);
            holder.noneLin.setVisibility(View.GONE);
        } else if (DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getClassKind() == 4) {
            holder.testlin.setVisibility(View.VISIBLE);
            holder.lin.setVisibility(View.GONE);
            holder.noneLin.setVisibility(View.GONE);
        }
        // The listener is registered before show so that the dialog reports back to this row. Only
        // TWO and THREE have cases, and a type that no case matches changes nothing.
        holder.type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.setOnTypeClickListener(new TestTypeDialog.OnTypeClickListener() {
                    @Override
                    public void onClick(TestTypeDialog.Type type) {
                        switch (type) {
                            // Stores subject 20 and recounts inline with the same rule
                            // getSelectNumber applies to 20, then redraws the panels. The number
                            // label is rewritten only when the count is not 0.
                            case TWO:
                                holder.type.setText("科目二");
                                DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).setSubject(20);
                                selectNumber = 0;
                                for (int j = 0; j < DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getStuList().size(); j++) {
                                    if (DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getStuList().get(j).getIsSelected() == 1) {
                                        if (DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getStuList().get(j).getSubjectType() != 30) {
                                            selectNumber++;
                                        }
                                    }
                                }

                                if (selectNumber == 0) {
                                    holder.lin.setVisibility(View.GONE);
                                    holder.restlin.setVisibility(View.GONE);
                                    holder.qingjialin.setVisibility(View.GONE);
                                    holder.testlin.setVisibility(View.GONE);
                                    holder.closelin.setVisibility(View.GONE);
                                    holder.noneLin.setVisibility(View.VISIBLE);
                                } else {
                                    holder.lin.setVisibility(View.VISIBLE);
                                    holder.restlin.setVisibility(View.GONE);
                                    holder.qingjialin.setVisibility(View.GONE);
                                    holder.testlin.setVisibility(View.GONE);
                                    holder.closelin.setVisibility(View.GONE);
                                    holder.noneLin.setVisibility(View.GONE);
                                    holder.number.setText(selectNumber + "");
                                }
                                break;
                            // Stores subject 30 and counts only selected students whose
                            // subjectType is 30. Example: with one selected student of subjectType
                            // 20 and one of subjectType 30, switching from TWO to THREE leaves the
                            // count at 1, but the student counted is now the other one.
                            case THREE:
                                holder.type.setText("科目三");
                                DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).setSubject(30);
                                selectNumber = 0;
                                for (int j = 0; j < DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getStuList().size(); j++) {
                                    if (DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getStuList().get(j).getIsSelected() == 1) {
                                        if (DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getStuList().get(j).getSubjectType() == 30) {
                                            selectNumber++;
                                        }
                                    }
                                }

                                if (selectNumber == 0) {
                                    holder.lin.setVisibility(View.GONE);
                                    holder.restlin.setVisibility(View.GONE);
                                    holder.qingjialin.setVisibility(View.GONE);
                                    holder.testlin.setVisibility(View.GONE);
                                    holder.closelin.setVisibility(View.GONE);
                                    holder.noneLin.setVisibility(View.VISIBLE);
                                } else {
                                    holder.lin.setVisibility(View.VISIBLE);
                                    holder.restlin.setVisibility(View.GONE);
                                    holder.qingjialin.setVisibility(View.GONE);
                                    holder.testlin.setVisibility(View.GONE);
                                    holder.closelin.setVisibility(View.GONE);
                                    holder.noneLin.setVisibility(View.GONE);
                                    holder.number.setText(selectNumber + "");
                                }
                                break;
                        }
                    }
                });
                // Shown only after the listener above is installed, so the choice applies to this
                // row's holder and position.
                dialog.show();

            }
        });

        // Writes teachKind 1, 2 or 3 for NEW, NORMAL or TEST and updates the label. It touches
        // neither the panels nor the count.
        holder.studentType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentTypeDialog.setOnTypeClickListener(new StudentTypeDialog.OnTypeClickListener() {
                    @Override
                    public void onClick(StudentTypeDialog.Type type) {
                        switch (type) {
                            case NEW:
                                holder.studentType.setText("初学者");
                                DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).setTeachKind(1);
                                break;
                            case NORMAL:
                                holder.studentType.setText("正常练习");
                                DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).setTeachKind(2);
                                break;
                            case TEST:
                                holder.studentType.setText("临考练习");
                                DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).setTeachKind(3);
                                break;
                        }
                    }
                });
                studentTypeDialog.show();
            }
        });
        // The time label opens the status dialog. Each case stores a classKind from 1 to 5 and
        // shows the matching panel at once, the same panel binding would pick for that classKind,
        // so the row need not be rebound.
        holder.time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeDialog.setOnTypeClickListener(new TimeDialog.OnTypeClickListener() {
                    @Override
                    public void onClick(TimeDialog.Type type) {
                        switch (type) {
                            // Reopening the slot brings back the count-driven choice between lin
                            // and noneLin, counted by the slot's subject.
                            case OPEN:
                                DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).setClassKind(1);
                                getSelectNumber(position, DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getSubject());
                                if (selectNumber == 0) {
                                    holder.lin.setVisibility(View.GONE);
                                    holder.restlin.setVisibility(View.GONE);
                                    holder.qingjialin.setVisibility(View.GONE);
                                    holder.testlin.setVisibility(View.GONE);
                                    holder.closelin.setVisibility(View.GONE);
                                    holder.noneLin.setVisibility(View.VISIBLE);
                                } else {
                                    holder.lin.setVisibility(View.VISIBLE);
                                    holder.restlin.setVisibility(View.GONE);
                                    holder.qingjialin.setVisibility(View.GONE);
                                    holder.testlin.setVisibility(View.GONE);
                                    holder.closelin.setVisibility(View.GONE);
                                    holder.noneLin.setVisibility(View.GONE);
                                    holder.number.setText(selectNumber + "");
                                }
                                break;
                            // REST, LEAVE, TEST and CLOSE store classKind 2 to 5 and set all six
                            // panels explicitly, so exactly one panel is visible whatever the
                            // previous state was. The subject and the student selections stay as
                            // they are, so choosing OPEN later recounts the same students.
                            case REST:
                                DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).setClassKind(2);
                                holder.lin.setVisibility(View.GONE);
                                holder.restlin.setVisibility(View.VISIBLE);
                                holder.qingjialin.setVisibility(View.GONE);
                                holder.testlin.setVisibility(View.GONE);
                                holder.closelin.setVisibility(View.GONE);
                                holder.noneLin.setVisibility(View.GONE);
                                break;
                            case LEAVE:
                                DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).setClassKind(3);
                                holder.lin.setVisibility(View.GONE);
                                holder.restlin.setVisibility(View.GONE);
                                holder.qingjialin.setVisibility(View.VISIBLE);
                                holder.testlin.setVisibility(View.GONE);
                                holder.closelin.setVisibility(View.GONE);
                                holder.noneLin.setVisibility(View.GONE);
                                break;
                            case TEST:
                                DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).setClassKind(4);
                                holder.lin.setVisibility(View.GONE);
                                holder.restlin.setVisibility(View.GONE);
                                holder.qingjialin.setVisibility(View.GONE);
                                holder.testlin.setVisibility(View.VISIBLE);
                                holder.closelin.setVisibility(View.GONE);
                                holder.noneLin.setVisibility(View.GONE);
                                break;
                            case CLOSE:
                                DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).setClassKind(5);
                                holder.lin.setVisibility(View.GONE);
                                holder.restlin.setVisibility(View.GONE);
                                holder.qingjialin.setVisibility(View.GONE);
                                holder.testlin.setVisibility(View.GONE);
                                holder.closelin.setVisibility(View.VISIBLE);
                                holder.noneLin.setVisibility(View.GONE);
                                break;
                        }
                    }
                });
                // Like the other dialogs, it is shown only after this row's listener has replaced
                // the previous one.
                timeDialog.show();
            }
        });

        // Opens the student list from the empty-slot panel. The lin click below installs an
        // identical listener, so both panels lead to the same selection flow.
        holder.noneLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentListDialog.setOnTypeClickListener(new StudentListDialog.OnTypeClickListener() {
                    @Override
                    public void onClick(StudentListDialog.Type type) {
                        switch (type) {
                            case CANCEL:
                                // Cancel merges nothing from getmStuList. It still recounts from
                                // the slot's current stuList and subject, so the panel matches
                                // whatever isSelected values that list holds now.
                                getSelectNumber(position, DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getSubject());
                                if (selectNumber == 0) {
                                    holder.lin.setVisibility(View.GONE);
                                    holder.restlin.setVisibility(View.GONE);
                                    holder.qingjialin.setVisibility(View.GONE);
                                    holder.testlin.setVisibility(View.GONE);
                                    holder.closelin.setVisibility(View.GONE);
                                    holder.noneLin.setVisibility(View.VISIBLE);
                                } else {
                                    holder.lin.setVisibility(View.VISIBLE);
                                    holder.restlin.setVisibility(View.GONE);
                                    holder.qingjialin.setVisibility(View.GONE);
                                    holder.testlin.setVisibility(View.GONE);
                                    holder.closelin.setVisibility(View.GONE);
                                    holder.noneLin.setVisibility(View.GONE);
                                    holder.number.setText(selectNumber + "");
                                }
                                break;
                            case OK:
                                // Copies isSelected from DataManager's getmStuList onto slot
                                // students with an equal stuCode. Every pair is compared, so if a
                                // code appears twice in getmStuList, the entries are applied in
                                // list order and the last one wins. Slot students absent from that
                                // list keep their flag, and a null or empty list leaves every flag
                                // as it was. Example: A(1), B(0) against a slot holding A(0),
                                // B(1), C(1) gives A 1, B 0, C 1.
                                List<stuList> mStuCodeList = DataManager.getInstance().getmStuList();
                                List<stuList> mstuListData = DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getStuList();
                                if (mStuCodeList != null && mStuCodeList.size() != 0) {
                                    for (int i = 0; i < mStuCodeList.size(); i++) {
                                        for (int j = 0; j < mstuListData.size(); j++) {
                                            if (mStuCodeList.get(i).getStuCode().equals(mstuListData.get(j).getStuCode())) {
                                                mstuListData.get(j).setIsSelected(mStuCodeList.get(i).getIsSelected());
                                            }
                                        }
                                    }
                                }
                                // Stores the merged list on the slot before the recount below
                                // reads it, so the count reflects the new selections.
                                DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).setStuList(mstuListData);
                                // Counts under the slot's stored subject, which binding or the
                                // type dialog has already set to 20 or 30.
                                getSelectNumber(position, DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getSubject());
                                if (selectNumber == 0) {
                                    holder.lin.setVisibility(View.GONE);
                                    holder.restlin.setVisibility(View.GONE);
                                    holder.qingjialin.setVisibility(View.GONE);
                                    holder.testlin.setVisibility(View.GONE);
                                    holder.closelin.setVisibility(View.GONE);
                                    holder.noneLin.setVisibility(View.VISIBLE);
                                } else {
                                    holder.lin.setVisibility(View.VISIBLE);
                                    holder.restlin.setVisibility(View.GONE);
                                    holder.qingjialin.setVisibility(View.GONE);
                                    holder.testlin.setVisibility(View.GONE);
                                    holder.closelin.setVisibility(View.GONE);
                                    holder.noneLin.setVisibility(View.GONE);
                                    holder.number.setText(selectNumber + "");
                                }
                                break;
                        }
                    }
                });
                // Hands the dialog the slot's subject, allowNum, student list and workTimeId, plus
                // the entry's rowId. Binding has already replaced a subject of 0 with 20.
                studentListDialog.show(DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getSubject(), DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getAllowNum(), DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getStuList(), DataManager.getInstance().getmData().get(parentPosition).getRowId(), DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getWorkTimeId());
            }
        });

        // Same flow as the noneLin click, for a slot that already has counted students. A change
        // to either listener has to be made to the other one as well to keep the two panels
        // consistent.
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentListDialog.setOnTypeClickListener(new StudentListDialog.OnTypeClickListener() {
                    @Override
                    public void onClick(StudentListDialog.Type type) {
                        switch (type) {
                            case CANCEL:
                                getSelectNumber(position, DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getSubject());
                                if (selectNumber == 0) {
                                    holder.lin.setVisibility(View.GONE);
                                    holder.restlin.setVisibility(View.GONE);
                                    holder.qingjialin.setVisibility(View.GONE);
                                    holder.testlin.setVisibility(View.GONE);
                                    holder.closelin.setVisibility(View.GONE);
                                    holder.noneLin.setVisibility(View.VISIBLE);
                                } else {
                                    holder.lin.setVisibility(View.VISIBLE);
                                    holder.restlin.setVisibility(View.GONE);
                                    holder.qingjialin.setVisibility(View.GONE);
                                    holder.testlin.setVisibility(View.GONE);
                                    holder.closelin.setVisibility(View.GONE);
                                    holder.noneLin.setVisibility(View.GONE);
                                    holder.number.setText(selectNumber + "");
                                }
                                break;
                            case OK:
                                List<stuList> mStuCodeList = DataManager.getInstance().getmStuList();
                                // The slot's list is read after the dialog closes, so this merge
                                // runs on the slot's list as it is at that moment, not at the time
                                // of the click.
                                List<stuList> mstuListData = DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getStuList();
                                if (mStuCodeList != null && mStuCodeList.size() != 0) {
                                    for (int i = 0; i < mStuCodeList.size(); i++) {
                                        for (int j = 0; j < mstuListData.size(); j++) {
                                            if (mStuCodeList.get(i).getStuCode().equals(mstuListData.get(j).getStuCode())) {
                                                mstuListData.get(j).setIsSelected(mStuCodeList.get(i).getIsSelected());
                                            }
                                        }
                                    }
                                }
                                DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).setStuList(mstuListData);
                                getSelectNumber(position, DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getSubject());
                                if (selectNumber == 0) {
                                    holder.lin.setVisibility(View.GONE);
                                    holder.restlin.setVisibility(View.GONE);
                                    holder.qingjialin.setVisibility(View.GONE);
                                    holder.testlin.setVisibility(View.GONE);
                                    holder.closelin.setVisibility(View.GONE);
                                    holder.noneLin.setVisibility(View.VISIBLE);
                                } else {
                                    holder.lin.setVisibility(View.VISIBLE);
                                    holder.restlin.setVisibility(View.GONE);
                                    holder.qingjialin.setVisibility(View.GONE);
                                    holder.testlin.setVisibility(View.GONE);
                                    holder.closelin.setVisibility(View.GONE);
                                    holder.noneLin.setVisibility(View.GONE);
                                    holder.number.setText(selectNumber + "");
                                }
                                break;
                        }
                    }
                });
                // Passes the slot's current subject, which the type dialog may have just changed,
                // together with the allowNum set during binding, the stuList, the entry's rowId
                // and the slot's workTimeId.
                studentListDialog.show(DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getSubject(), DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getAllowNum(), DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getStuList(), DataManager.getInstance().getmData().get(parentPosition).getRowId(), DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().get(position).getWorkTimeId());
            }
        });
    }

    /**
     * The row count is the size of the entry's workTimeList, read afresh on each call. Rows only
     * follow changes to that list after the adapter is notified, as RecyclerView requires.
     */
    @Override
    public int getItemCount() {
        return DataManager.getInstance().getmData().get(parentPosition).getWorkTimeList().size();
    }
}
