/*
 * Runs a reminder popup inside an activity: the user picks a date and time, and the popup then
 * registers, changes or deletes one contact item's reminder on the server. Callers bind the item
 * and its reminder button with setRemindDate and then call showDialog; the constructor wires the
 * popup's listeners once through loadView. Both pickers edit the shared remindDate, and isSetDate
 * and isSetTime keep submission off until both parts are chosen. send hands the request to
 * Utils.LoadJSON with mRemindHandler as the callback, which stores the date on the item, saves it,
 * updates the button icon and hides the popup.
 */
package jp.co.obdeto.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import jp.co.obdeto.ContactDetailActivity;
import jp.co.obdeto.R;
import jp.co.obdeto.TopActivity;

public class RemindItem implements Serializable {

    private static final long serialVersionUID = 1513856659770689577L;
    private final Activity activity;
    private ContactItem contactItem;
    /**
     * Both formats use the device's default time zone, as Calendar.getInstance() does elsewhere,
     * so labels and the future check agree.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    private View layout;

    /**
     * The working value: the pickers change it freely, and it is copied to the item only when
     * mRemindHandler runs.
     */
    private Date remindDate = null; // リマインド日

    /**
     * Set by the pickers, or both set true by showDialog when a reminder already exists; send does
     * nothing until both are true.
     */
    private boolean isSetDate = false;
    private boolean isSetTime = false;

    private ImageButton mBtnRemind;

    /**
     * Starts from remindDate, or from now if none, so a new day keeps the hour and minute already
     * chosen; Calendar months are zero-based, hence the +1 only in the log.
     */
    final DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    L.d("RemindItem", "onDateSet:" + year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                    isSetDate = true;

                    Calendar c = Calendar.getInstance();
                    if (remindDate != null)
                        c.setTime(remindDate);
                    c.set(year, monthOfYear, dayOfMonth);
                    remindDate = c.getTime();
                    setText(R.id.remind_popup_date_text, dateFormat.format(remindDate));

                    // The future check waits until both parts are set, so picking a date alone
                    // never shows the error; INVISIBLE rather than GONE keeps the error's space in
                    // the layout.
                    if (isSetDate && isSetTime)
                        if (!isFutureDate()) {
                            setText(R.id.remind_popup_error_text,
                                    R.string.remind_popup_error_no_future);
                            showView(R.id.remind_popup_error_text);
                        } else {
                            invisibleView(R.id.remind_popup_error_text);
                        }
                }
            };

    /**
     * Keeps the existing day, or today if none. Seconds are not reset, but the request format
     * writes literal 00 seconds anyway.
     */
    final TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    L.d("RemindItem", "onTimeSet:" + hourOfDay + ":" + minute);
                    isSetTime = true;

                    Calendar c = Calendar.getInstance();
                    if (remindDate != null)
                        c.setTime(remindDate);
                    c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    c.set(Calendar.MINUTE, minute);
                    remindDate = c.getTime();
                    setText(R.id.remind_popup_time_text, timeFormat.format(remindDate));

                    if (isSetDate && isSetTime)
                        if (!isFutureDate()) {
                            setText(R.id.remind_popup_error_text,
                                    R.string.remind_popup_error_no_future);
                            showView(R.id.remind_popup_error_text);
                        } else {
                            invisibleView(R.id.remind_popup_error_text);
                        }
                }
            };

    /**
     * The activity's layout must already contain the popup views, because loadView looks them up
     * and calls methods on them at once.
     */
    public RemindItem(Activity activity) {
        this.activity = activity;
        loadView();
    }

    /**
     * Must run before showDialog or any submit, since the submit listener and the handler use
     * contactItem and mBtnRemind; it also clears any leftover delete-confirm state and send lock.
     */
    public void setRemindDate(ContactItem item, ImageButton button) {
        this.contactItem = item;
        this.mBtnRemind = button;
        remindDate = contactItem.getRemindDate();

        isDeleteConfirm = false;
        isSending = false;
    }

    public void loadView() {
        layout = activity.findViewById(R.id.remind_popup_layout);
        // Swallow taps so they don't reach views behind the popup
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        layout.setVisibility(View.GONE);

        activity.findViewById(R.id.remind_popup_cancel_area).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hideDialog();
                    }
                }
        );

        activity.findViewById(R.id.remind_popup_date_area).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onDateSelect();
                    }
                }
        );

        activity.findViewById(R.id.remind_popup_time_area).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onTimeSelect();
                    }
                }
        );

        activity.findViewById(R.id.remind_popup_submit_text).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 1: register, 2: change, 9: delete
                        int kind = contactItem.getRemindDate() == null ? 1 : 2;
                        // For example, an item with a saved reminder normally submits 2, and
                        // submits 9 after the release area was tapped.
                        kind = isDeleteConfirm ? 9 : kind;
                        send(kind);
                    }
                }
        );

        activity.findViewById(R.id.remind_popup_release_area).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deleteConfirm();
                    }
                }
        );
    }

    /**
     * Resets the title and button texts each time, because deleteConfirm replaces them.
     * isDeleteConfirm is cleared only by setRemindDate, not here.
     */
    public void showDialog() {
        setText(R.id.remind_popup_title_text, R.string.remind_popup_title);
        setText(R.id.remind_popup_submit_text, R.string.remind_popup_submit);
        setText(R.id.remind_popup_cancel_text, R.string.remind_popup_cancel);
        if (remindDate == null) {
            isSetDate = isSetTime = false;
            hideView(R.id.remind_popup_release_area);
            setText(R.id.remind_popup_date_text,
                    R.string.remind_popup_date_text_default);
            setText(R.id.remind_popup_time_text,
                    R.string.remind_popup_time_text_default);
            setText(R.id.remind_popup_error_text, R.string.remind_popup_error_no_date);
            showView(R.id.remind_popup_error_text);
        } else {
            isSetDate = isSetTime = true;
            showView(R.id.remind_popup_release_area);
            setText(R.id.remind_popup_submit_text, R.string.remind_popup_change);
            setText(R.id.remind_popup_date_text, dateFormat.format(remindDate));
            setText(R.id.remind_popup_time_text, timeFormat.format(remindDate));
            invisibleView(R.id.remind_popup_error_text);
        }
        layout.setVisibility(View.VISIBLE);
    }

    public void hideDialog() {
        layout.setVisibility(View.GONE);
    }

    /**
     * Ignored during delete confirmation, so the date shown cannot change before deletion.
     */
    public void onDateSelect() {
        if (isDeleteConfirm) {
            return;
        }
        Calendar c = Calendar.getInstance();
        if (remindDate != null)
            c.setTime(remindDate);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        new DatePickerDialog(activity, mDateSetListener, year, month, day).show();
    }

    public void onTimeSelect() {
        if (isDeleteConfirm) {
            return;
        }
        Calendar c = Calendar.getInstance();
        if (remindDate != null) {
            c.setTime(remindDate);
        }
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // The final true selects a 24-hour picker.
        new TimePickerDialog(activity, mTimeSetListener, hour, minute, true).show();
    }

    private void showView(int id) {
        activity.findViewById(id).setVisibility(View.VISIBLE);
    }

    private void hideView(int id) {
        activity.findViewById(id).setVisibility(View.GONE);
    }

    private void invisibleView(int id) {
        activity.findViewById(id).setVisibility(View.INVISIBLE);
    }

    private void setText(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Resolves a string resource id and delegates to the String overload.
     */
    private void setText(int id, int text) {
        setText(id, (String) activity.getText(text));
    }

    private boolean isSending = false;

    /**
     * Built with no looper argument, so it runs on the thread that created this RemindItem. It
     * never inspects msg, so any message leads to the same save path; for kind 9, send has already
     * nulled remindDate, so null is stored and the icon switches to the off image.
     */
    private final Handler mRemindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isSending = false;
            contactItem.setRemindDate(remindDate);
            contactItem.save(activity);
            TopActivity.topList.save(activity);
            if (contactItem.getRemindDate() == null) {
                mBtnRemind.setImageResource(R.drawable.reminder_xxhdpi);
            } else {
                mBtnRemind.setImageResource(R.drawable.reminder_on_xxhdpi);
            }
            L.d("RemindItem", "getRemindDate:" + contactItem.getRemindDate());
            hideDialog();
            // Exact class match, pairing with startLoadingTop in send; a subclass would not match.
            if (activity.getClass() == ContactDetailActivity.class) {
                ((ContactDetailActivity)activity).retryLoadingTop();
            }
        }
    };

    /**
     * isSending blocks double taps; each early exit after it is set clears it again, and the
     * handler clears it after a response.
     */
    private void send(int kind) {
        if (isSending) {
            return;
        }
        isSending = true;
        if (isSetDate && isSetTime) {
            invisibleView(R.id.remind_popup_error_text);
            // Deletion skips the future check, so a reminder whose time has already passed can
            // still be removed.
            if (kind != 9 && !isFutureDate()) {
                setText(R.id.remind_popup_error_text, R.string.remind_popup_error_no_future);
                showView(R.id.remind_popup_error_text);
                isSending = false;
                return;
            }

            if (!Utils.isNetworkAndShow(activity)) {
                Utils.dialogNetworkFail(activity, null, Utils.JsonType.DO_NOTHING);
                isSending = false;
                return;
            }

            if (activity.getClass() == ContactDetailActivity.class) {
                ((ContactDetailActivity)activity).startLoadingTop();
            }

            HashMap<String, String> params = new HashMap<>();

            params.put("url", "https://api.example/setMailRemind.php");
            params.put("keyid", Utils.KEY_ID);
            params.put("hostid", PreferenceUtils.getHostId());
            params.put("siteid", contactItem.getSiteID());
            params.put("rseq", contactItem.getId());
            params.put("status", String.valueOf(kind));
            // For deletion the request carries the item's saved date rather than the picker value,
            // and remindDate is nulled right after LoadJSON is called.
            if (kind == 9) {
                remindDate = contactItem.getRemindDate();
            }
            // A time of 09:05 ends the string with 090500; hours are 24-hour and seconds are
            // always 00.
            params.put("date",
                    new SimpleDateFormat("yyyyMMddHHmm00").format(remindDate));
            Utils.LoadJSON(activity, mRemindHandler, null, params, Utils.JsonType.MAIL_REMIND);
            if (kind == 9) {
                remindDate = null;
            }
        } else {
            isSending = false;
        }
    }

    private boolean isDeleteConfirm = false;

    /**
     * Reuses the submit and cancel areas as yes and no. It is reached only from the release area,
     * which showDialog shows only when remindDate is set, so the dates can be formatted.
     */
    private void deleteConfirm() {
        isDeleteConfirm = true;
        setText(R.id.remind_popup_title_text, R.string.remind_popup_delete_title);
        hideView(R.id.remind_popup_release_area);
        setText(R.id.remind_popup_submit_text, R.string.remind_popup_yes);
        setText(R.id.remind_popup_cancel_text, R.string.remind_popup_no);
        setText(R.id.remind_popup_date_text, dateFormat.format(remindDate));
        setText(R.id.remind_popup_time_text, timeFormat.format(remindDate));
        invisibleView(R.id.remind_popup_error_text);
    }

    /**
     * True only when the date is strictly after the current moment; null yields false.
     */
    private boolean isFutureDate() {
        if (remindDate == null) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        return remindDate.compareTo(c.getTime()) > 0;
    }
}
