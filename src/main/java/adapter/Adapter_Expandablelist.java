/*
 * Feeds an expandable navigation list in which the groups are the given titles and each group's
 * children are looked up in the map by that title. Group rows show the title, a marker on the
 * first group and an arrow that follows the expanded state. Child rows show their text with a plus
 * icon for the first child of any group and a log icon for the rest. Tapping one of the first two
 * children of group 0 opens the new-expense or expense-list screen and finishes the current
 * activity.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.smoothbalance.R;
import com.app.smoothbalance.activities.Activity_ExpenseList;
import com.app.smoothbalance.activities.Activity_NewExpense;

import custom.SquareImageView;

import java.util.HashMap;
import java.util.List;

public class Adapter_Expandablelist extends BaseExpandableListAdapter {
    private Context context;
    private List<String> navmainmenulist;
    /**
     * Keyed by group title, not by position, so a child list is found only through
     * navmainmenulist.
     */
    private HashMap<String, List<String>> navsubmenulist;

    public Adapter_Expandablelist(Context context, List<String> navmainmenulist, HashMap<String, List<String>> navsubmenulist) {
        this.context = context;
        this.navmainmenulist = navmainmenulist;
        this.navsubmenulist = navsubmenulist;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Goes from position to title to child list to entry; a title missing from the map throws
        // here, which getChildrenCount avoids by catching.
        return this.navsubmenulist.get(this.navmainmenulist.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is consistent with hasStableIds returning false.
        return childPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        String childText = (String) getChild(groupPosition, childPosition);
        // The bottom padding of 5 is set only when a row is freshly inflated; recycled rows keep
        // the padding they already have.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_expandable_sub_item, parent, false);
            convertView.setPadding(0,0,0,5);
        }

        TextView txtListChild = convertView.findViewById(R.id.txtnavsubmenu);

        txtListChild.setText(childText);

        ImageView childicon = convertView.findViewById(R.id.imgnavsubmenuicon);
        // The icon depends only on the child index, so the first child of every group gets the
        // plus icon.
        if(childPosition == 0)
            childicon.setImageResource(R.drawable.img_new_plus);
        else
            childicon.setImageResource(R.drawable.img_view_log);


        // Only children 0 and 1 of group 0 get listeners; a recycled row first drops the one it
        // had. The context is cast to Activity and finished, so it must be one. Clearing clickable
        // first stops a second tap from starting another screen before finish takes effect.
        convertView.setOnClickListener(null);
        if(groupPosition==0 && childPosition == 0){
            final View finalConvertView = convertView;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalConvertView.setClickable(false);
                    Intent i=new Intent(context, Activity_NewExpense.class);
                    context.startActivity(i);
                    ((Activity)context).finish();
                }
            });
        }

        if(groupPosition==0 && childPosition == 1){
            final View finalConvertView = convertView;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalConvertView.setClickable(false);
                    Intent i=new Intent(context, Activity_ExpenseList.class);
                    context.startActivity(i);
                    ((Activity)context).finish();
                }
            });
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            // A title with no map entry yields a null list; the catch turns that into zero
            // children, so the group has nothing to expand.
            return this.navsubmenulist.get(this.navmainmenulist.get(groupPosition)).size();
        } catch (NullPointerException x)
        {
            return 0;
        }
    }


    @Override
    public Object getGroup(int groupPosition) {
        return this.navmainmenulist.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.navmainmenulist.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_expandable_list_item, parent, false);
        }

        TextView lblListHeader = convertView.findViewById(R.id.txtnavmenu);
        SquareImageView groupicon= convertView.findViewById(R.id.imgpoint);

        lblListHeader.setText(headerTitle);
        // Only group 0 sets the marker image; other groups leave whatever the layout or the
        // recycled view holds.
        if(groupPosition==0){
            groupicon.setImageResource(R.drawable.point_blue);
        }

        ImageView groupiconexpand = convertView.findViewById(R.id.group_icon);
        // The arrow is re-set on every call, so it tracks expand and collapse even on recycled
        // group views.
        if (isExpanded)
            groupiconexpand.setImageResource(R.drawable.shadow_drop_up);
        else
            groupiconexpand.setImageResource(R.drawable.shadow_drop_down);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true for every child keeps child rows selectable, so the click listeners on
        // the group 0 rows receive taps.
        return true;
    }

}
