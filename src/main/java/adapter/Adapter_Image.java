/*
 * Binds attached image files to preview tiles, each with a delete button and a tap that opens the
 * full attachment. Each tile is decoded from the path in its Object_Bitmap and scaled to 512
 * pixels wide. Deleting removes the entry from the list the caller passed in and reports the
 * shortened list to the RecyclerCallback so its owner can react.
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

import interfaces.RecyclerCallback;

import java.io.File;
import java.util.List;

import object.Object_Bitmap;

import alsalor.SharedDataHandler;

public class Adapter_Image extends RecyclerView.Adapter<Adapter_Image.CustomView> {

    Context context;
    /**
     * The caller's own list; removals here change it in place, so the caller sees them too.
     */
    List<Object_Bitmap> list_bitmap;
    SharedDataHandler smoothbalancepref;
    /**
     * Told after each deletion, with the list as it stands after the removal.
     */
    RecyclerCallback callback;

    public Adapter_Image(Context context, int layout, RecyclerCallback callback, List<Object_Bitmap> list_bitmap) {
        this.context = context;
        this.list_bitmap = list_bitmap;
        this.smoothbalancepref = new SharedDataHandler(context);
        this.callback = callback;
    }

    @Override
    public CustomView onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.adapter_image, parent, false);
        return new Adapter_Image.CustomView(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final Adapter_Image.CustomView holder, final int position) {
        // Any exception while binding is caught and dropped, so a failure leaves this tile without
        // an image and, if it came before they were set, without click handlers.
        try {
            File imgFile = new File(list_bitmap.get(position).getImagelink());

            // Only an existing file that decodes is shown. The click handlers below are set either
            // way.
            if (imgFile.exists()) {
                Log.d("wtfgg", "imageexists: " + imgFile.getAbsolutePath());
                Bitmap bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                if (bmp != null) {
                // Width is fixed at 512 and height keeps the aspect ratio by integer division: a
                // 1024×768 image gives (512×768)/1024 = 384, so 512×384. The false flag scales
                // without bilinear filtering.
                Bitmap resized = Bitmap.createScaledBitmap(bmp, 512, (512 * bmp.getHeight()) / bmp.getWidth(), false);

                holder.sqrimguploadimage.setImageBitmap(resized);
                }
            }

            holder.btndeletepreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by the position captured when this tile was bound;
                    // notifyDataSetChanged then rebinds every tile, giving each handler its new
                    // position.
                    list_bitmap.remove(position);
                    notifyDataSetChanged();
                    // Passes the same list object, now one entry shorter.
                    callback.onPreviewDelete(list_bitmap);
                }
            });

            holder.lnrmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets the file path under the "imagelink" key, not the
                    // decoded bitmap.
                    Intent i=new Intent(context, Activity_AttachmentDetail.class);
                    i.putExtra("imagelink",list_bitmap.get(position).getImagelink());
                    context.startActivity(i);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return list_bitmap.size();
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
