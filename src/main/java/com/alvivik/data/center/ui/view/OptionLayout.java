/*
 * Builds a form row with a title, an optional red marker, a text field and a right-hand icon,
 * which becomes either a plain text input or a tap target that opens a picker. Every constructor
 * first reads XML attributes into fields through initAttribute and then calls initView, which
 * builds the picker for the current selectMode and inflates layout_option. In single-choice mode
 * the caller fills items with notifyDataSetChanged and gets wheel positions back through
 * OnItemSelectListener. In time mode the chosen Date goes to OnTimePickViewListener, and in option
 * mode a MultipleChoiceDialog holds the data and callbacks.
 */
package com.alvivik.data.center.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.alvivik.baselib.ui.view.NoInterceptEventEditText;
import com.alvivik.baselib.util.AppUtil;
import com.alvivik.baselib.util.DisplayUtil;
import com.alvivik.baselib.util.UIUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseMultChoiceBean;
import com.alvivik.data.center.ui.view.dialog.MultipleChoiceDialog;
import com.superrecycleview.superlibrary.utils.DimenUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * T is the item type handed to the options picker through notifyDataSetChanged; the row itself
 * never reads the items beyond checking whether the list is empty.
 */
public class OptionLayout<T> extends LinearLayout {

    private Context mContext;
    private LinearLayout contentLayout;
    private LinearLayout contentView;//相当于内部layout标签
    private boolean isHideTitle = false;
    private boolean isHideRightArrow = false;
    private boolean isShowVipointRed = false;
    /**
     * This default only survives if initAttribute returns early, because TypedArray.getDrawable
     * gives null for an absent attribute and overwrites it.
     */
    private Drawable rightDrawable = getResources().getDrawable(R.mipmap.icon_close);
    private Drawable bgDrawable;//背景色
    private TextView textTitle;
    private TextView textVipoint;
    private String strTitle;
    private String editHint;
    /**
     * 0 aligns the text right, 1 centres it and 2 aligns it left with a left margin; any other
     * value keeps the alignment from the layout.
     */
    private int gravity = 0;
    /**
     * Both text sizes are applied in sp, so the default 14 gives 14sp text.
     */
    private int textsize = 14;
    private int titleSize = 14;
    /**
     * Chooses behaviour in initView and in the click handler: 0 editable text, 1 single-choice
     * wheel, 3 time picker, 4 plain click callback, 6 multiple-choice dialog.
     */
    private int selectMode = 0;
    /**
     * Passed as the content text size of the time picker wheels.
     */
    private int timeSize = 19;
    /**
     * The top and bottom paddings are dp values passed through DisplayUtil.dpTopx before being set
     * on the background layout.
     */
    private int paddingtop = 10;
    private int paddingbottom = 10;
    /**
     * -1 keeps the layout's input type, 1 selects long-message text and 2 selects decimal numbers;
     * see initView.
     */
    private int inputType = -1;
    /**
     * Select mode value that makes a tap call onItemClickListener instead of opening any picker.
     */
    private int NONE_CLICK = 4;
    /**
     * 0 shows year to day, 1 adds hour and minute, 2 adds seconds, and any other value shows year
     * to hour.
     */
    private int timeMode = 0;
    /**
     * 0 uses the picker layout with only a finish button; any other value uses the layout with
     * sure and cancel buttons.
     */
    private int singleSelectMode = 0;
    private static final int SELECT_MODE_NONE = 0;//默认none
    private static final int SELECT_MODE_SINGLE = 1;
    private static final int SELECT_MODE_MULTI = 2;
    private static final int SELECT_MODE_TIME = 3;//时间选择器
    private static final int SELECT_MODE_OPTION = 6;//选项选择器
    private boolean hideBottomView = false;
    private Drawable drawableRight;
    private ImageView arrowImg;
    private LinearLayout bgLayout;
    private LinearLayout editLayout;
    private NoInterceptEventEditText editText;
    private MultipleChoiceDialog multipleChoiceDialog;
    private OptionsPickerView optionsPickerView;
    private View bottomView;
    private boolean isBlod = false;
    private int titleColor = Color.parseColor("#A3A3A3");
    private int editTextcolor = Color.parseColor("#444444");
    private int editHintcolor = Color.parseColor("#A0A0A0");

    /**
     * Local copy of the single-choice items; the click handler checks it for emptiness before
     * showing the picker.
     */
    private List<T> dataList = new ArrayList<>();
    private MultipleChoiceListener multipleChoiceListener;
    private OnItemSelectListener onItemSelectListener;
    private OnPickerEmptySelectListener onPickerEmptySelectListener;
    private OnItemClickListener onItemClickListener;
    private OnTimePickViewListener onTimePickViewListener;
    private TimePickerView timePickerView;
    /**
     * Both ends stay null until setDateRange, and are passed to setRangDate each time the time
     * picker is built.
     */
    private Calendar startCalendar = null;
    private Calendar endCalendar = null;
    private boolean isCyclic = false;
    private OnPickClickListener onPickClickListener;

    public OptionLayout(Context context) {
        super(context);
        initAttribute(context, null);
        initView(context);
    }

    public OptionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttribute(context, attrs);
        initView(context);
    }

    public OptionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttribute(context, attrs);
        initView(context);
    }

    /**
     * Sets selectMode after initAttribute and before initView on purpose: the attribute read would
     * otherwise replace it with the XML default 0, and initView reads it to decide which picker to
     * build.
     */
    public OptionLayout(Context context, int selectMode, boolean isRight) {
        super(context);
        initAttribute(context, null);
        this.selectMode = selectMode;
        isHideRightArrow = isRight;
        initView(context);
    }

    /**
     * 设置时间选择器的点击确认监听器。
     *
     * @param onTimePickViewListener 时间选择器监听事件
     */
    public void setOnTimePickViewListener(OnTimePickViewListener onTimePickViewListener) {
        this.onTimePickViewListener = onTimePickViewListener;
    }

    /**
     * 设置点击事件
     *
     * @param onItemClickListener 点击事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public OnPickerEmptySelectListener getOnPickerEmptySelectListener() {
        return onPickerEmptySelectListener;
    }

    public void setOnPickerEmptySelectListener(OnPickerEmptySelectListener onPickerEmptySelectListener) {
        this.onPickerEmptySelectListener = onPickerEmptySelectListener;
    }

    public void setOnPickClickListener(OnPickClickListener pickClickListener) {
        this.onPickClickListener = pickClickListener;
    }


    /**
     * Copies each styled attribute into its field, using the field's current value as the
     * fallback, so the field initialisers act as defaults; recycle in finally frees the TypedArray
     * even if a read throws.
     */
    private void initAttribute(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OptionLayout, 0, 0);
        if (null == typedArray) {
            return;
        }
        try {
            selectMode = typedArray.getInt(R.styleable.OptionLayout_selectMode, SELECT_MODE_NONE);
            strTitle = typedArray.getString(R.styleable.OptionLayout_optionTitle);
            editHint = typedArray.getString(R.styleable.OptionLayout_hint);
            isHideRightArrow = typedArray.getBoolean(R.styleable.OptionLayout_hideRightArrow, isHideRightArrow);
            isHideTitle = typedArray.getBoolean(R.styleable.OptionLayout_hideTitle, isHideTitle);
            isShowVipointRed = typedArray.getBoolean(R.styleable.OptionLayout_showRedPoint, isShowVipointRed);

            editTextcolor = typedArray.getColor(R.styleable.OptionLayout_textColor, editTextcolor);
            editHintcolor = typedArray.getColor(R.styleable.OptionLayout_hintColor, editHintcolor);
            gravity = typedArray.getInt(R.styleable.OptionLayout_gravity, gravity);
            bgDrawable = typedArray.getDrawable(R.styleable.OptionLayout_optionBackground);
            textsize = typedArray.getInteger(R.styleable.OptionLayout_textSize, textsize);
            titleSize = typedArray.getInteger(R.styleable.OptionLayout_titleSize, titleSize);
            rightDrawable = typedArray.getDrawable(R.styleable.OptionLayout_rightDrawable);
            paddingtop = typedArray.getInteger(R.styleable.OptionLayout_paddingTop, paddingtop);
            paddingbottom = typedArray.getInteger(R.styleable.OptionLayout_paddingBottom, paddingbottom);
            timeMode = typedArray.getInteger(R.styleable.OptionLayout_timeMode, timeMode);
            singleSelectMode = typedArray.getInteger(R.styleable.OptionLayout_singleSelectMode, singleSelectMode);
            timeSize = typedArray.getInteger(R.styleable.OptionLayout_timeSize, timeSize);
            inputType = typedArray.getInt(R.styleable.OptionLayout_inputType, inputType);
            drawableRight = typedArray.getDrawable(R.styleable.OptionLayout_drawableRight);
            hideBottomView = typedArray.getBoolean(R.styleable.OptionLayout_hideBottomView, hideBottomView);
            isBlod = typedArray.getBoolean(R.styleable.OptionLayout_bold, isBlod);
            titleColor = typedArray.getColor(R.styleable.OptionLayout_titleColor, titleColor);
            isCyclic = typedArray.getBoolean(R.styleable.OptionLayout_cyclic, isCyclic);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Must run after initAttribute, since every branch here reads the fields it fills.
     */
    private void initView(Context context) {
        mContext = context;
        // Only the picker for the current mode is created; in every other mode optionsPickerView,
        // timePickerView and multipleChoiceDialog stay null.
        if (selectMode == SELECT_MODE_OPTION) {
            multipleChoiceDialog = new MultipleChoiceDialog();
            multipleChoiceDialog.create(mContext);
        } else if (selectMode == SELECT_MODE_SINGLE) {
            initCustomPickerDialog(mContext);
        } else if (selectMode == SELECT_MODE_TIME) {
            initTimePickViewDialog(mContext);
        }
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_option, null, false);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(contentView, lp);
        textTitle = contentView.findViewById(R.id.text_title_name);
        textVipoint = contentView.findViewById(R.id.text_vip_point);
        editLayout = contentView.findViewById(R.id.lin_edit_content);
        editText = contentView.findViewById(R.id.edit_content);
        arrowImg = contentView.findViewById(R.id.img_opstion);
        contentLayout = contentView.findViewById(R.id.lin_content_layout);
        bgLayout = contentView.findViewById(R.id.lin_option_bg);
        bottomView = contentView.findViewById(R.id.view_option_bottom);
        // Order matters: a background hides the bottom line, but the next check shows it again
        // unless hideBottomView is true, so hideBottomView decides the final state.
        if (bgDrawable != null) {
            bgLayout.setBackground(bgDrawable);
            bottomView.setVisibility(GONE);
        }
        if (!hideBottomView) {
            bottomView.setVisibility(VISIBLE);
        }
        if (isShowVipointRed) {
            textVipoint.setVisibility(VISIBLE);
        }
        bgLayout.setPadding(DisplayUtil.dpTopx(5), DisplayUtil.dpTopx(paddingtop), DisplayUtil.dpTopx(5), DisplayUtil.dpTopx(paddingbottom));
        //0右对齐1居中2左对齐
        switch (gravity) {
            case 0:
                editLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
            case 1:
                editLayout.setGravity(Gravity.CENTER);
                editText.setGravity(Gravity.CENTER);
                break;
            case 2:
                editLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                // Mutates the existing LinearLayout params from the layout and sets them back so
                // the 10dp left margin takes effect.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editText.getLayoutParams();
                params.leftMargin = DisplayUtil.dpTopx(10);
                editText.setLayoutParams(params);
                break;
        }
        if (isHideTitle) {
            textTitle.setVisibility(View.GONE);
        }
        // With no rightDrawable attribute this sets a null image, leaving the arrow empty.
        arrowImg.setImageDrawable(rightDrawable);
        if (isHideRightArrow) {
            arrowImg.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(strTitle)) {
            textTitle.setText(strTitle);
        }
        textTitle.setTextColor(titleColor);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        editText.setTextColor(editTextcolor);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
        editText.setHintTextColor(editHintcolor);
        //设置加粗
        if (isBlod) {
            // Also asks for bold style through the two-argument setTypeface, so bold is faked if
            // the default bold typeface lacks a bold face.
            editText.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        }
        if (drawableRight != null) {
            // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized
            // to its minimum width and height first.
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            editText.setCompoundDrawables(null, null, drawableRight, null);
            // 设置图片与文字之间的间距
            editText.setCompoundDrawablePadding(DisplayUtil.dpTopx(2));
        }
        if (inputType == 1) {
            editText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_LONG_MESSAGE);
        } else if (inputType == 2) {
            editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        }
        if (!TextUtils.isEmpty(editHint)) {
            editText.setHint(editHint);
        }
        // In text mode the field is enabled and typed input is watched; in every picker mode the
        // field is disabled and taps on contentLayout open the picker instead.
        if (selectMode == SELECT_MODE_NONE) {
            editText.setInterceptEvent(true);
            editText.setEnabled(true);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Resets the colour on every change, so a colour from setEditColor lasts only
                    // until the next edit.
                    editText.setTextColor(editTextcolor);
                    showRightImage(charSequence.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        } else {
            editText.setInterceptEvent(false);
            editText.setEnabled(false);
            contentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click handler reads selectMode when tapped, not when built.
                    if (selectMode == SELECT_MODE_SINGLE) {
                        // With no onItemSelectListener a tap does nothing, even if items exist.
                        if (onItemSelectListener != null) {
                            // Empty list: onPickClickListener wins over
                            // onPickerEmptySelectListener, and the "暂无数据" toast shows only when
                            // neither is set.
                            if (dataList.isEmpty()) {
                                if (onPickClickListener != null) {
                                    onPickClickListener.onClick(view);
                                } else if (onPickerEmptySelectListener != null) {
                                    onPickerEmptySelectListener.showEmpty(view);
                                } else {
                                    AppUtil.toast(mContext, "暂无数据");
                                }
                            } else {
                                optionsPickerView.show();
                            }
                        }
                    } else if (selectMode == SELECT_MODE_TIME) {
                        // The time picker opens only once a listener is set, so the picked date
                        // always has somewhere to go.
                        if (onTimePickViewListener != null && timePickerView != null) {
                            timePickerView.show();
                        }
                    } else if (selectMode == SELECT_MODE_OPTION) {
                        // Option mode asks the dialog itself about its data, since its items live
                        // in the dialog, not in dataList.
                        if (multipleChoiceDialog.isEmptyList()) {
                            AppUtil.toast(mContext, "暂无数据");
                        } else {
                            multipleChoiceDialog.showDialog();
                        }
                    } else if (selectMode == NONE_CLICK) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onClick(view);
                        }
                    }
                }
            });
        }

        // Syncs the right icon with whatever text the inflated field starts with.
        showRightImage(editText.getText().toString());
    }

    /**
     * Resets the arrow image to rightDrawable whenever text changes; the text is only examined
     * when no drawable is set.
     */
    private void showRightImage(String text) {
        if (rightDrawable != null) {
            arrowImg.setImageDrawable(rightDrawable);
        } else {
            TextUtils.isEmpty(text);
        }
    }

    /**
     * Builds the single-choice wheel as a bottom dialog; the select listener checks
     * onItemSelectListener at selection time, so it may be set after construction.
     */
    private void initCustomPickerDialog(Context mContext) {
        if (singleSelectMode == 0) {
            optionsPickerView = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    if (onItemSelectListener != null) {
                        onItemSelectListener.onItemSelect(options1, option2, options3, v);
                    }
                }
            }).setOutSideCancelable(true).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    TextView tvFinish = v.findViewById(R.id.tv_option_finish);
                    tvFinish.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // returnData makes the picker report the current wheel positions to
                            // the select listener given to the builder, which passes them to
                            // onItemSelectListener; dismiss then closes the dialog.
                            optionsPickerView.returnData();
                            optionsPickerView.dismiss();
                        }
                    });
                }
            }).isDialog(true).setCyclic(false, false, false).build();
        } else {
            optionsPickerView = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    if (onItemSelectListener != null) {
                        onItemSelectListener.onItemSelect(options1, option2, options3, v);
                    }
                }
            }).setOutSideCancelable(true).setLayoutRes(R.layout.pickerview_top_options, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    TextView sure = v.findViewById(R.id.text_picker_single_sure);
                    sure.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            optionsPickerView.returnData();
                            optionsPickerView.dismiss();
                        }
                    });
                    // Cancel closes without returnData, so no selection is reported.
                    v.findViewById(R.id.text_picker_single_cancel).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            optionsPickerView.dismiss();
                        }
                    });
                }
            }).isDialog(true).setCyclic(false, false, false).build();
        }
        // getDialog is only non-null because isDialog(true) was set; the container is then made
        // screen width minus 30dp and pinned to the bottom.
        Dialog mDialog = optionsPickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    UIUtil.getScreenWidth(mContext) - DimenUtil.dip2px(mContext, 30),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            optionsPickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    /**
     * Can run more than once: setDateRange calls it again, replacing timePickerView with a new
     * picker that uses the updated date range.
     */
    private void initTimePickViewDialog(Context mContext) {
        boolean[] type;
        // Each array flags year, month, day, hour, minute, second, matching the label order below;
        // timeMode 1 gives true for the first five, so seconds are hidden.
        if (timeMode == 0) {
            type = new boolean[]{true, true, true, false, false, false};
        } else if (timeMode == 1) {
            type = new boolean[]{true, true, true, true, true, false};
        } else if (timeMode == 2) {
            type = new boolean[]{true, true, true, true, true, true};
        } else {
            type = new boolean[]{true, true, true, true, false, false};
        }

        timePickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Checked at selection time, so a listener set after construction still receives
                // the Date.
                if (onTimePickViewListener != null) {
                    onTimePickViewListener.onTimePickSelect(date, v);
                }
            }
        })
                .setContentTextSize(timeSize)
                .setType(type)
                .setLabel("年", "月", "日", "时", "分", "秒") //默认设置为年月日时分秒
                .setLineSpacingMultiplier(1.3f)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(getResources().getColor(R.color.white_feedback))
                .isCyclic(isCyclic)
                .isDialog(true)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = v.findViewById(R.id.tv_finish);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePickerView.returnData();
                                timePickerView.dismiss();
                            }
                        });
                    }
                }).setRangDate(startCalendar, endCalendar)
                .build();
        Dialog mDialog = timePickerView.getDialog();
        if (mDialog != null) {
            // Unlike the options picker, the time picker container spans the full width with zero
            // side margins.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    public int getSelectMode() {
        return selectMode;
    }

    /**
     * Only updates the field read by the click handler; pickers and dialogs are still the ones
     * built from the mode seen in initView.
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public String getTitleName() {
        return strTitle;
    }

    /**
     * Toggles both event interception and cursor display together so the field looks editable only
     * when it accepts input.
     */
    public void setFoucus(boolean isfoucus) {
        editText.setInterceptEvent(isfoucus);
        editText.setCursorVisible(isfoucus);
    }

    /**
     * Null or empty titles are ignored, so the old title remains; the same applies to
     * setEditHintText.
     */
    public void setTitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            textTitle.setText(text);
        }
    }

    public void setEditHintText(String text) {
        if (!TextUtils.isEmpty(text)) {
            editText.setHint(text);
        }
    }

    /**
     * Empty or null input clears the field without resetting its colour; non-empty text also
     * restores editTextcolor, undoing setEditColor.
     */
    public void setEditText(String text) {
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            editText.setTextColor(editTextcolor);
        } else {
            editText.setText("");
        }
        showRightImage(text);
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    public void setEditColor(int mColor) {
        editText.setTextColor(mColor);
    }

    public void setMultipleChoiceListener(MultipleChoiceListener multipleChoiceListener) {
        multipleChoiceDialog.setMultipleChoiceListener(multipleChoiceListener);
    }

    /**
     * Requires single-choice mode, the only mode that creates optionsPickerView. The list is
     * copied, so later changes to selectList do not reach the picker until this is called again.
     */
    public void notifyDataSetChanged(List<T> selectList) {
        dataList.clear();
        dataList.addAll(selectList);
        optionsPickerView.setPicker(dataList);
    }

    /**
     * 显示选项选择弹出框
     */
    public void showPickVerView() {
        // Outside single-choice mode the picker is null and this does nothing; unlike a tap, it
        // ignores the empty-list check.
        if (optionsPickerView != null) {
            optionsPickerView.show();
        }
    }

    /**
     * Requires option mode (6), the only mode that creates multipleChoiceDialog; the same holds
     * for setMultipleChoiceListener.
     */
    public void notifyMultipleDataSetChanged(List<BaseMultChoiceBean> selectList) {
        multipleChoiceDialog.notifyDataSetChanged(selectList);
    }

    /**
     * Removing the key listener stops keyboard editing, and single-line mode lets long text end
     * with an ellipsis.
     */
    public void setEllipsize() {
        editText.setKeyListener(null);
        editText.setSingleLine();
        editText.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * 设置日期范围，并重新创建时间选择器
     *
     * @param startDate 开始日期
     * @param endDate   结束日期
     */
    public void setDateRange(Calendar startDate, Calendar endDate) {
        // Store the range first, because initTimePickViewDialog reads these fields when passing
        // the range to the builder.
        startCalendar = startDate;
        endCalendar = endDate;
        // Builds a time picker in any mode, and the old picker is discarded; a tap only shows it
        // in time mode.
        initTimePickViewDialog(mContext);
    }

    /**
     * 多选的监听事件
     */
    public interface MultipleChoiceListener {
        /**
         * Passed on to MultipleChoiceDialog through setMultipleChoiceListener rather than kept by
         * this row.
         */
        void onSingleSelect(int position, View view);
    }

    /**
     * 时间选择点击回调
     */
    public interface OnTimePickViewListener {
        void onTimePickSelect(Date date, View view);
    }

    /**
     * 点击事件
     */
    public interface OnItemClickListener {
        void onClick(View view);
    }

    /**
     * Called on a single-choice tap with no items and no OnPickClickListener set.
     */
    public interface OnPickerEmptySelectListener {
        void showEmpty(View view);
    }

    /**
     * Takes precedence over OnPickerEmptySelectListener when the single-choice list is empty, so
     * the caller can load data instead.
     */
    public interface OnPickClickListener {
        void onClick(View view);
    }

    /**
     * Receives the raw wheel indexes; the caller maps them back to the list given to
     * notifyDataSetChanged.
     */
    public interface OnItemSelectListener {
        /**
         * @param option1 选中的第一个选项
         * @param option2 选中的第二个选项
         * @param option3 选中的第三个选项
         */
        void onItemSelect(int option1, int option2, int option3, View view);
    }
}
