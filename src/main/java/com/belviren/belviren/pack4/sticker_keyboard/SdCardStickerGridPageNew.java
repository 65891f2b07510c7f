/*
 * Shows every image in the device's external MediaStore as a thumbnail grid and opens a share
 * dialog for the tapped image. onViewCreated attaches an adapter and queries image ids and file
 * paths. The adapter reports the full row count at once, while a background task fills the path
 * and id arrays row by row and refreshes the grid after each row. A tap passes the image id to
 * SdCardStickerShareDialog and logs two Mixpanel events and one Flurry event for an SD Card pack.
 */
package com.belviren.belviren.pack4.sticker_keyboard;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.belviren.belviren.R;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack0.utilites.PackageChecker;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdCardStickerGridPageNew extends Fragment
{
    private GridView gridView;
    /**
     * File URI strings indexed by grid position; each entry stays null until the background task
     * reads its row.
     */
    private String[] arrImagePath;
    /**
     * MediaStore _ID values, in the same order as arrImagePath.
     */
    private String[] arrImageIds;
    /**
     * Row count of the image query, set before the task starts; it is the array length, the loop
     * bound and the adapter size.
     */
    private int count;
    private ImageAdapter imageAdapter;

    public SdCardStickerGridPageNew()
    {

    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.keyboard_sticker_grid, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gridView = (GridView) view.findViewById(R.id.Emoji_GridView);
        fetchSdCardImagesAndSetAdapter();
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                String imgid=arrImageIds[position];
                // A cell tapped before the background task has read its row has no image yet.
                if (imgid == null)
                    return;
                // Only the MediaStore id reaches the dialog, through its arguments bundle.
                Bundle b = new Bundle();
                b.putString("image_id", imgid);
                SdCardStickerShareDialog img=new SdCardStickerShareDialog();
                img.setArguments(b);
                img.show(getFragmentManager(), "IMAGEDIALOG");
                // Analytics are logged after the dialog is shown, once for every tap that has an
                // id.
                createJsonandlogMixPanelEvent(getActivity(),"Sticker_Sent_In_Message_Keyboard");
                createJsonandlogMixPanelEvent(getActivity(),"Sticker_Sent_In_Message_All");
                createMapandLogFlurryEvent(getActivity(),"Sticker_Sent_In_Message_All");

            }
        };

        gridView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    /**
     * All Flurry parameters are constants apart from chat app, which is only added when a second
     * running package is found.
     */
    private void createMapandLogFlurryEvent(Context context, String EventName)
    {

        Map<String, String> articleParams = new HashMap<String, String>();

        articleParams.put("pack_name", "SD Card");
        if(PackageChecker.getSecondRunningPackage(getActivity())!=null)
        {
            articleParams.put("chat app", PackageChecker.getSecondRunningPackage(getActivity()));
        }
        articleParams.put("Package_Type", "Free");
        articleParams.put("View", "KeyBoard");

        HiArtUtilities.logFlurryEvent(EventName, articleParams);
    }

    private void createJsonandlogMixPanelEvent(Context context, String EventName)
    {

        JSONObject props = new JSONObject();

        // A JSONException is printed, and the event is still logged with whatever properties were
        // put before it.
        try
        {
            props.put("pack_name", "SD Card");

            if(PackageChecker.getSecondRunningPackage(getActivity())!=null)
            {
                props.put("chat app", PackageChecker.getSecondRunningPackage(getActivity()));
            }
            props.put("Package_Type", "Free");
            props.put("View", "KeyBoard");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        HiArtUtilities.logMixpanelEvent(context,EventName,props);
    }

    private void fetchSdCardImagesAndSetAdapter()
    {
        imageAdapter = new ImageAdapter();
        // The adapter is set before the query, so the grid is in place while the task fills the
        // arrays.
        gridView.setAdapter(imageAdapter);

        final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        // Rows come back in ascending _ID order, which becomes the grid order.
        final String orderBy = MediaStore.Images.Media._ID;

        // The query itself runs on the calling thread; only reading the rows moves to the task.
        Cursor imagecursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, orderBy);

        int image_column_index = imagecursor.getColumnIndex(MediaStore.Images.Media._ID);
        // The arrays are sized to the row count up front; 40 images give 40 null slots for the
        // task to fill.
        count = imagecursor.getCount();
        arrImagePath= new String[this.count];
        arrImageIds=new String[this.count];
        // With no rows no task starts, so the cursor is closed here. Otherwise the task keeps it
        // and closes it in onPostExecute.
        if(count>0)
            new FetchSdCardImagesAsyncTask(image_column_index, imagecursor).execute();
        else
            imagecursor.close();
    }


    private class FetchSdCardImagesAsyncTask extends AsyncTask<Void, String, Void>
    {
        private Cursor imagecursor;

        public FetchSdCardImagesAsyncTask(int image_column_index, Cursor imagecursor)
        {
            this.imagecursor = imagecursor;
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            for (int i = 0; i < count; i++)
            {
                // Row i is stored at index i, which keeps paths and ids aligned with grid
                // positions.
                imagecursor.moveToPosition(i);

                int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                arrImagePath[i] = "file://" + imagecursor.getString(dataColumnIndex);

                int idnum = imagecursor.getColumnIndex(MediaStore.Images.Media._ID);
                arrImageIds[i] = imagecursor.getString(idnum);
                // One progress update is published per row.
                publishProgress(arrImagePath[i]);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values)
        {
            super.onProgressUpdate(values);
            // The published path is not read. Each update just redraws the grid so that newly read
            // cells get their thumbnails.
            imageAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // Runs after the whole loop, so the cursor stays open while rows are read.
            imagecursor.close();
        }
    }

    /**
     * Keeps the cell's ImageView on the recycled view, so findViewById runs only when a cell is
     * first inflated.
     */
    private class ViewHolder
    {
        private ImageView imageview;
    }

    public class ImageAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;

        public ImageAdapter()
        {
            mInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount()
        {
            // Returns the full row count from the start, so cells can appear before their path has
            // been read.
            return count;
        }

        public Object getItem(int position)
        {
            // Items are identified only by position; the data lives in the shared arrays.
            return position;
        }

        public long getItemId(int position)
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // Reuses a recycled cell when the grid supplies one; otherwise it inflates a new cell
            // and stores its holder as the tag.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.keyboard_grid_item, parent, false);
                holder.imageview = (ImageView) convertView.findViewById(R.id.sticker_icon);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.imageview.setId(position);

            // Thumbnails are scaled to fill 150 by 150 and the overflow is cropped around the
            // centre. A 300 by 600 image becomes 150 by 300, and its middle 150 rows are kept.
            Picasso.with(getActivity()).load(arrImagePath[position]).resize(150,150).centerCrop().into(holder.imageview);

            return convertView;
        }
    }
}
