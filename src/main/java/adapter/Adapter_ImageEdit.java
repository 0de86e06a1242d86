/*
 * Binds the images of an attachment being edited to preview tiles: each file path is decoded,
 * shown scaled to 512 pixels wide, deleted through the delete button and opened in
 * Activity_AttachmentDetail on tap. Deletions change the caller's list in place, and the shortened
 * list goes to the EditImageCallback so the editing screen can track which images remain. Binding
 * errors are caught and logged, so one bad entry does not stop the rest of the list from binding.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.app.smoothbalance.R;
import com.app.smoothbalance.activities.Activity_AttachmentDetail;

import custom.SquareImageView;

import interfaces.EditImageCallback;

import java.io.File;
import java.util.List;

import object.Object_Bitmap;

import alsalor.SharedDataHandler;

public class Adapter_ImageEdit extends RecyclerView.Adapter<Adapter_ImageEdit.CustomView> {

    Context context;
    SharedDataHandler smoothbalancepref;
    EditImageCallback callback;
    /**
     * The caller's list; removing from it here also removes from the caller's copy, as both hold
     * the same object.
     */
    List<Object_Bitmap> list_image;

    public Adapter_ImageEdit(Context context, int layout, EditImageCallback callback, List<Object_Bitmap> list_image) {
        this.context = context;
        this.smoothbalancepref = new SharedDataHandler(context);
        this.callback = callback;
        this.list_image = list_image;
    }

    @Override
    public CustomView onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.adapter_image, parent, false);
        return new Adapter_ImageEdit.CustomView(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final Adapter_ImageEdit.CustomView holder, final int position) {
        try {
            // Logs the Object_Bitmap itself, so the output is whatever its toString gives.
            Log.d("image", "onBindViewHolder: "+list_image.get(position));
            File imgFile = new File(list_image.get(position).getImagelink());
            // No existence check here. If decoding fails, decodeFile returns null and no image is
            // shown; the click handlers below are set either way.
            Bitmap bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            if (bmp != null) {
            // Scales to 512 wide with height in proportion by integer division: an 800×1200 photo
            // gives (512×1200)/800 = 768, so 512×768, with no bilinear filtering.
            Bitmap resized = Bitmap.createScaledBitmap(bmp, 512, (512 * bmp.getHeight()) / bmp.getWidth(), false);

            holder.sqrimguploadimage.setImageBitmap(resized);
            }

            holder.btndeletepreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at bind time; the full rebind that follows
                    // refreshes every tile's handlers with their new positions.
                    list_image.remove(position);
                    notifyDataSetChanged();
                    // Hands over the same list object after the removal, so the callback sees
                    // exactly what the adapter now shows.
                    callback.onPreviewDelete(list_image);
                }
            });

            holder.lnrmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(context, Activity_AttachmentDetail.class);
                    // Passes the path under "imagelink"; the detail screen loads the image itself.
                    i.putExtra("imagelink",list_image.get(position).getImagelink());
                    context.startActivity(i);
                }
            });
        } catch (Exception e) {
            // Binding stops at the failing step, so the tile keeps only what was set before it.
            Log.d("image", "onBindViewHolder: "+e);
        }
    }

    @Override
    public int getItemCount() {
        return list_image.size();
    }

    public class CustomView extends RecyclerView.ViewHolder {
        SquareImageView sqrimguploadimage;
        LinearLayout lnrmain;
        ImageView btndeletepreview;

        // view lookup cache
        public CustomView(View itemView) {
            super(itemView);
            sqrimguploadimage = (SquareImageView) itemView.findViewById(R.id.sqrimguploadimage);
            lnrmain = (LinearLayout) itemView.findViewById(R.id.lnrmain);
            btndeletepreview = (ImageView) itemView.findViewById(R.id.btndeletepreview);
        }
    }
}
