/*
 * Shows a list of CompareResult entries as RecyclerView rows, each with the user name as text and
 * a head image loaded by Glide from a .jpg named after that user name. The adapter keeps the list
 * reference it was given and reads it on every bind and count, so a null list gives zero rows.
 */
package team.cn.basicsmanage.arcfacedemo.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import team.cn.basicsmanage.R;
import team.cn.basicsmanage.arcfacedemo.faceserver.CompareResult;
import team.cn.basicsmanage.arcfacedemo.faceserver.FaceServer;

public class FaceSearchResultAdapter extends RecyclerView.Adapter<FaceSearchResultAdapter.CompareResultHolder> {
    private List<CompareResult> compareResultList;
    private LayoutInflater inflater;

    class CompareResultHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        CompareResultHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public FaceSearchResultAdapter(List<CompareResult> compareResultList, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.compareResultList = compareResultList;
    }

    @NonNull
    @Override
    public CompareResultHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // With a null parent the inflated root gets no layout params from a container, so the
        // root's layout width and height attributes are not applied to the row.
        View view = inflater.inflate(R.layout.recycler_item_search_result, null, false);
        CompareResultHolder holder = new CompareResultHolder(view);
        // The holder stores both views here, so each bind reuses them without calling findViewById
        // again.
        holder.textView = (TextView) view.findViewById(R.id.tv_item_name);
        holder.imageView = (ImageView) view.findViewById(R.id.iv_item_head_img);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CompareResultHolder compareResultHolder, int i) {
        // getItemCount is 0 for a null list, so this return only covers a bind reached while the
        // list is null.
        if (compareResultList == null) {
            return;
        }
        // For a user name "user1" this gives ROOT_PATH/SAVE_IMG_DIR/user1.jpg, using the platform
        // separator between the parts.
        File imgFile = new File(FaceServer.ROOT_PATH + File.separator + FaceServer.SAVE_IMG_DIR
                + File.separator + compareResultList.get(i).getUserName() + ".jpg");
        // Glide loads the file off the main thread, and into() on a recycled view replaces the
        // request that view had for its earlier row.
        Glide.with(compareResultHolder.imageView)
                .load(imgFile)
                .into(compareResultHolder.imageView);
        compareResultHolder.textView.setText(compareResultList.get(i).getUserName());
    }

    @Override
    public int getItemCount() {
        return compareResultList == null ? 0 : compareResultList.size();
    }
}
