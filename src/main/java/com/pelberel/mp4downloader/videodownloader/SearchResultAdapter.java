package com.pelberel.mp4downloader.videodownloader;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import util.FileNameUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lists result strings as a shortened name, an extension and a row number. Tapping a card opens
 * the download dialog, and the remove area deletes the row.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultViewHolder> {

    Activity activity;
    ArrayList<String> items = new ArrayList<String>();
    /**
     * Longer titles are cut to this length. For example, a 25-character name shows its first 17
     * characters.
     */
    int titleMaxLength = 17;

    public SearchResultAdapter(Activity activity, ArrayList<String> items){
        this.activity = activity;
        this.items    = items;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ResultViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_mp4searcher_adapter, parent, false);
        return new ResultViewHolder(view);
    }

     public void bindItem(ResultViewHolder viewHolder, int position) {
         String available = "";

         // Items may hold an escaped ".mp4\/", shown as ".mp4". For example, "a.mp4\/b" displays
         // as "a.mp4b".
         if(items.get(position).contains(".mp4\\/"))
             available = items.get(position).replace(".mp4\\/", ".mp4");
         else
             available = items.get(position);

         viewHolder.titleView.setText((FileNameUtils.getFileName(available).length() > titleMaxLength ? FileNameUtils.getFileName(available).substring(0, titleMaxLength) : FileNameUtils.getFileName(available)));
         viewHolder.formatView.setText(FileNameUtils.getExtension(available));
         // The row number is zero-based, so the first row shows 0.
         viewHolder.numberView.setText(String.valueOf(position));
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView cardView;
        TextView numberView;
        TextView titleView;
        TextView formatView;
        LinearLayout removeView;
        int viewId;

        public ResultViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            numberView = itemLayoutView.findViewById(R.id.number);
            titleView  = itemLayoutView.findViewById(R.id.title);
            formatView = itemLayoutView.findViewById(R.id.format);
            removeView = itemLayoutView.findViewById(R.id.remove);
            cardView   = itemLayoutView.findViewById(R.id.card_view);

            cardView.setOnClickListener(this);
            removeView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            viewId = v.getId();

            if(viewId == R.id.remove) {
                // Both position reads happen before notifyItemRemoved runs, so both give the
                // removed row's position. The list is shared with the caller.
                items.remove(getAdapterPosition());
                notifyItemRemoved(getAdapterPosition());
            }
            else if(viewId == R.id.card_view) {

                try {
                    FragmentActivity activity = (FragmentActivity) SearchResultAdapter.this.activity;

                    // Wrapping the item in a JSON string lets parsing undo escapes such as "\/". A
                    // quote in the item makes parsing fail, and the tap is then ignored.
                    JSONObject jObject = new JSONObject("{\"video\" : \"" + items.get(getAdapterPosition()) + "\"}");

                    // After unescaping, ".mp4/" becomes ".mp4". Size 1 and an empty id and format
                    // are passed as fixed values.
                    showDownloadDialog(jObject.getString("video").contains(".mp4/") ? jObject.getString("video").replace(".mp4/", ".mp4") :  jObject.getString("video"), "", 1L, "", activity);
                    
                }catch (Exception e){

                }
            }
        }
    }

    /**
     * Does nothing when url is empty, unless id is "addnewdownload". id is stored as "fromWeb",
     * while the "id" argument is always empty.
     */
    void showDownloadDialog(String url, String id, Long size, String format, FragmentActivity activity){

        if (url.isEmpty() && !id.equals("addnewdownload")) { }else{

            FragmentManager manager = activity.getSupportFragmentManager();
            DownloadDialogFragment dialog = new DownloadDialogFragment();
            Bundle args = new Bundle();
            args.putString("webadress", url);
            args.putString("id", "");
            args.putString("fromWeb", id);
            args.putLong("size", size);
            args.putString("extension", format);
            dialog.setArguments(args);
            // If show throws, an empty commit that allows state loss is made before one retry. A
            // second failure only shows a toast.
            try {
                dialog.show(manager, "fragment_downloader");
            } catch (Exception e) {
                try {
                    manager.beginTransaction().commitAllowingStateLoss();
                    dialog.show(manager, "fragment_downloader");
                } catch (Exception er){
                    Toast.makeText(activity, "something going wrong. please try again!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
