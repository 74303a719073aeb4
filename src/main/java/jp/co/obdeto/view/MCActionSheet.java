/*
 * Builds a choice sheet anchored to the bottom of the screen on a plain Dialog. The fluent setters
 * only store the title, cancel text, sizes and colours, and create() reads them once, so calling a
 * setter later does not change a sheet already shown. The rows come from a RecyclerView whose
 * adapter reads the constructor's list at bind time. Tapping a row dismisses the dialog and then
 * calls the callback with that entry and its position. The cancel row only dismisses, with no
 * callback.
 */
package jp.co.obdeto.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.obdeto.databinding.ActionSheetBinding;

/**
 * A sheet of choices shown from the bottom of the screen (the action_sheet layout): a title, one
 * row per ActionSheetContent and a cancel row. Set it up with the fluent setters, then create()
 * shows it; picking a row calls back with that row and its index and closes the sheet.
 */
public class MCActionSheet {

    /**
     * One row of the sheet; the row shows only this title.
     */
    public static class ActionSheetContent {
        public String title;

        public ActionSheetContent(String title) {
            this.title = title;
        }
    }

    /**
     * Called only after a row tap, with that row's entry and its zero-based index in the list;
     * never called from the cancel row.
     */
    public interface ActionSheetCallBack {
        void onResult(ActionSheetContent content, int btnSelected);
    }

    private final Context mContext;
    /**
     * Kept by reference, not copied: the adapter reads its size and items whenever it binds, so
     * changes made after create() can show up in an open sheet.
     */
    private final ArrayList<ActionSheetContent> mList;
    private String mTitle = "";
    private String mCancelTitle = "";
    /**
     * The sizes go to TextView.setTextSize(float), so they are in sp.
     */
    private int mSizeTextTitle = 14;
    private int mSizeTextCancel = 20;
    private int mSizeTextData = 20;
    private int mColorTitle = Color.GRAY;
    private int mColorTitleCancel = Color.BLUE;
    private int mColorData = Color.BLUE;

    public MCActionSheet(Context context, ArrayList<ActionSheetContent> list) {
        mContext = context;
        mList = list;
    }

    public MCActionSheet setTitle(String title) { mTitle = title; return this; }
    public MCActionSheet setSizeTextTitle(int size) { mSizeTextTitle = size; return this; }
    public MCActionSheet setCancelTitle(String title) { mCancelTitle = title; return this; }
    public MCActionSheet setColorTitle(int color) { mColorTitle = color; return this; }
    public MCActionSheet setColorTitleCancel(int color) { mColorTitleCancel = color; return this; }
    public MCActionSheet setSizeTextCancel(int size) { mSizeTextCancel = size; return this; }
    public MCActionSheet setColorData(int color) { mColorData = color; return this; }
    public MCActionSheet setSizeTextData(int size) { mSizeTextData = size; return this; }

    /**
     * Creates, fills and shows the dialog in one call, and returns it so the caller can dismiss
     * it. callBack may be null; a row tap then only closes the sheet.
     */
    public Dialog create(ActionSheetCallBack callBack) {
        Dialog dialog = new Dialog(mContext);
        // Must come before setContentView, as the platform rejects window features requested after
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActionSheetBinding binding = ActionSheetBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        binding.tvTitle.setText(mTitle);
        binding.tvTitle.setTextSize(mSizeTextTitle);
        binding.tvTitle.setTextColor(mColorTitle);
        binding.tvCancelAction.setText(mCancelTitle);
        binding.tvCancelAction.setTextSize(mSizeTextCancel);
        binding.tvCancelAction.setTextColor(mColorTitleCancel);
        binding.lineCancel.setOnClickListener(v -> dialog.dismiss());

        binding.myRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        binding.myRecyclerview.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(mContext);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                row.setGravity(Gravity.CENTER);
                // This padding is in pixels, not dp, so the row height changes with screen
                // density.
                row.setPadding(0, 24, 0, 24);
                row.setTextSize(mSizeTextData);
                row.setTextColor(mColorData);
                // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract and the
                // row needs nothing beyond itemView.
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(mList.get(position).title);
                // The listener keeps the position it was bound with; this matches the tapped row
                // as long as the list is not changed while the sheet is shown.
                holder.itemView.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (callBack != null) callBack.onResult(mList.get(position), position);
                });
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        });

        // Makes the dialog a full-width strip at the bottom of the screen, as tall as its content,
        // with the default frame hidden.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return dialog;
    }
}
