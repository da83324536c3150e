/*
 * Builds a themed dialog for choosing a start and an end date-time. The Builder collects the
 * title, the from and to texts, the button text and the click listeners. create() then sizes the
 * window, inflates date_time_dialog and wires each view to its listener. Each listener receives
 * the dialog itself and a button code, so the caller decides what to open or dismiss. The static
 * instance holds the last dialog built with the theme or context-only constructor, so
 * closeInstance can dismiss it from anywhere. The from and to views exist only after create(), and
 * setFromText and setToText depend on them.
 */
package com.sg.garrobex.view.timer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.appengine.sys.SysModel;

/**
 * 选择起止日期时间的对话框
 */
public class CustomDateAndTimeDialog extends Dialog {
    /**
     * The from-text listener receives this as its which argument, and BUTTONTO plays the same role
     * for the to-text listener.
     */
    public static final int BUTTONFROM = 1;
    public static final int BUTTONTO = 1;
    /**
     * Static handle to the last dialog built with the theme or context-only constructor. The
     * cancelable constructor does not set it, and nothing here clears it, so it keeps referring to
     * that dialog until a newer one replaces it.
     */
    public static CustomDateAndTimeDialog instance;
    public Context context;

    public CustomDateAndTimeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        instance = this;

    }

    /**
     * Unlike the other two constructors, this one does not record the dialog in instance, so
     * closeInstance cannot reach a dialog built this way.
     */
    public CustomDateAndTimeDialog(Context context, boolean cancelable,
            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public CustomDateAndTimeDialog(Context context) {
        super(context);
        this.context = context;
        instance = this;
    }

    /**
     * Does nothing when no dialog was recorded. Any exception thrown by dismiss is printed rather
     * than passed to the caller.
     */
    public static void closeInstance() {
        try {
            if (instance != null) {
                instance.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The chained setters only store values, which create() reads when it builds the views, so
     * they must all be called before create().
     */
    public static class Builder {
        /**
         * Assigned only inside create() and null until then, so setFromText and setToText throw
         * NullPointerException if called earlier.
         */
        public TextView from;
        public TextView to;
        private Context context;
        private String title;
        private String fromText;
        private String toText;
        private String message;
        private String positiveButtonText;

        /**
         * 大小
         */
        public int width = 220;

        /**
         * 大小
         */
        public int height = 400;

        private OnClickListener positiveButtonClickListener,
                negativeButtonClickListener, fromButtonClickListener,
                toButtonClickListener;

        /**
         * 对话框
         */
        CustomDateAndTimeDialog dialog;

        /**
         * Overwrites the 220 and 400 field defaults with SysModel's width and height. create() may
         * still raise the height.
         */
        public Builder(Context context) {
            this.context = context;
            this.width = SysModel.width;
            this.height = SysModel.height;
            System.out.println("height" + this.height);
        }

        /**
         * Set the Dialog message from String
         * 
         * @param message
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog提示信息 from String (ignored)
         * 
         * @param string
         */
        public Builder setHitMessage(String string) {
            return this;
        }

        /**
         * Set the Dialog message from resource
         * 
         * @param message
         */
        public Builder setMessage(int message) {
            // getText returns a CharSequence, and the cast to String only succeeds for plain,
            // unstyled string resources.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         * 
         * @param title
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         * 
         * @param title
         */

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * The text resource id is never read and only the listener is kept, so the negative button
         * shows whatever text the layout gives it.
         */
        public Builder setNegativeButton(int negativeButtonText,
                OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * fromText is shown in the from view when create() runs, and a non-null listener makes
         * that view clickable.
         */
        public Builder setFromTextButton(String fromText,
                OnClickListener listener) {
            this.fromText = fromText;
            this.fromButtonClickListener = listener;
            return this;
        }

        public Builder setToTextButton(String toText, OnClickListener listener) {
            this.toText = toText;
            this.toButtonClickListener = listener;
            return this;
        }

        public void setToText(String Text) {
            this.to.setText(Text);
        }

        public void setFromText(String Text) {
            this.from.setText(Text);
        }

        @SuppressWarnings("deprecation")
        public CustomDateAndTimeDialog create() {
            // A height below 600 is replaced by the screen height minus 30 when the context is an
            // Activity, and by a flat 600 otherwise. For example, SysModel.height 480 on an
            // Activity with an 800-pixel display gives 770, while the same 480 from a non-Activity
            // context gives 600.
            if (this.height < 600) {
                if (context instanceof Activity) {
                    this.height = ((Activity) context).getWindowManager()
                            .getDefaultDisplay().getHeight() - 30;
                } else {
                    this.height = 600;
                }
            }
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            dialog = new CustomDateAndTimeDialog(context, R.style.dialogStyle);
            // The width and height go into the window attributes before content is added, and
            // setLayout applies them again at the end.
            WindowManager.LayoutParams params = dialog.getWindow()
                    .getAttributes();// 获取当前对话框布局属性
            params.width = this.width;// 对话框宽度
            params.height = this.height;// 对话框高度
            // 将属性应用到当前对话框上
            dialog.getWindow().setAttributes(params);
            View layout = inflater.inflate(R.layout.date_time_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(width,
                    ViewGroup.LayoutParams.FILL_PARENT));
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            TextView textif=((TextView) layout.findViewById(R.id.tipinfo));
            
            // The number of days in the hint defaults to 3. The intervaleofday string resource
            // overrides it, and any failure, such as text that is not a whole number, keeps 3.
            int intervaleofday=3;
            try {
                intervaleofday=Integer.parseInt(context.getString(R.string.intervaleofday));
            } catch (Exception e) {
                e.printStackTrace();
            }
            textif.setText("提示:您的查询请不要超过"+intervaleofday+"天");
            from = (TextView) layout.findViewById(R.id.from);
            to = (TextView) layout.findViewById(R.id.to);
            from.setText(this.fromText);
            to.setText(this.toText);
            // set the from/to text click listeners
            if (this.fromButtonClickListener != null) {
                (from)
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // The listener gets the dialog, not the clicked view, and the
                                // dialog stays open unless the listener dismisses it.
                                fromButtonClickListener.onClick(dialog, BUTTONFROM);
                            }
                        });
            }
            if (this.toButtonClickListener != null) {
                (to)
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                toButtonClickListener.onClick(dialog, BUTTONTO);
                            }
                        });
            }
            // The positive button is hidden when no text was set. Even with text, it gets a click
            // handler only when a listener was given, so a text-only button has no handler here.
            if (this.positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setText(this.positiveButtonText);
                if (this.positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }
            // The negative button always stays visible, and it gets a click handler only when a
            // listener was set.
            if (this.negativeButtonClickListener != null) {
                layout.findViewById(R.id.negativeButton)
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                negativeButtonClickListener
                                        .onClick(
                                                dialog,
                                                DialogInterface.BUTTON_NEGATIVE);
                            }
                        });

            }
            // The inflated layout becomes the dialog's content, and the final setLayout makes the
            // window match the builder's width and the height possibly adjusted above.
            dialog.setContentView(layout);
            dialog.getWindow().setLayout(this.width, this.height);
            return dialog;
        }
    }
}
