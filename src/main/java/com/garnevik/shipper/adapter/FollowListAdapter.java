/*
 * Lists followed users, each row with a rounded avatar, the user's name, a vehicle summary, a
 * last-known position line and a cancel control. One set of image display options is built in the
 * constructor and shared by every avatar load. Tapping cancel hands the row's user id to the
 * listener given at construction, if there is one. The car info is read without a null check, so
 * every entry needs one, while the position is optional.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivel.networkmodule.entity.FollowInfoEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garnevik.shipper.R;
import com.garnevik.shipper.util.StringVerifyUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FollowListAdapter extends BaseAdapter {

    /**
     * Built once by initDispayImage, which the constructor calls, so options is set before getView
     * can run.
     */
    DisplayImageOptions options;
    private Context context;
    /**
     * The caller's list, read directly on each getView, so its current contents decide the count
     * and the rows.
     */
    private List<FollowInfoEntity> specialOrderEntities;
    FollowListAdapterListener listAdapterListener;

    public interface FollowListAdapterListener {
        void cancel(String id);
    }

    public FollowListAdapter(Context context, List<FollowInfoEntity> specialOrderEntities, FollowListAdapterListener listAdapterListener) {
        super();
        this.context = context;
        this.specialOrderEntities = specialOrderEntities;
        this.listAdapterListener=listAdapterListener;
        initDispayImage();
    }

    void initDispayImage(){
        // The same download_err drawable stands in while loading, for an empty URI and on failure.
        // Bitmaps are kept in memory and on disk, EXIF orientation is honoured, and corners are
        // rounded with a 15 pixel radius.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.download_err)
                .showImageForEmptyUri(R.drawable.download_err)
                .showImageOnFail(R.drawable.download_err)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(15))
                .build();
    }



    @Override
    public int getCount() {
        return specialOrderEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return specialOrderEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated from special_his_list_item only when the AdapterView has none to
        // recycle.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.special_his_list_item, parent, false);
        }
        ImageView imgLogo = (ImageView) convertView.findViewById(R.id.imgAvatar);
        TextView tvOriginAddr = (TextView) convertView.findViewById(R.id.tvAddrStart);
        TextView tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
        TextView tvlocation = (TextView) convertView.findViewById(R.id.tv_loc);
        TextView tvCancel = (TextView) convertView.findViewById(R.id.tv_cancel);

        try {
            String avatar = specialOrderEntities.get(position).getAvatar();
            // Only a non-empty URL reaches the loader; without one the layout's picture is put
            // back. Any loader exception is caught so the row still binds.
            if(StringUtils.isNotEmpty(avatar) && !"".equals(avatar)) {
                ImageLoader.getInstance().displayImage(avatar,imgLogo,options);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(imgLogo);
                imgLogo.setImageResource(R.drawable.icon_avator);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        tvOriginAddr.setText(specialOrderEntities.get(position).getUsername());
        // Captured as a final so the click handler, which is replaced on each bind, reports this
        // row's user id even on a recycled view.
        final String uid=specialOrderEntities.get(position).getUserid();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                if(listAdapterListener!=null){
                    listAdapterListener.cancel(uid);
                }
            }
        });

        // The summary joins the car number, the label StringVerifyUtils.getCarTypeByValue gives
        // for the type code, and car_type_value, separated by single spaces.
        String type=specialOrderEntities.get(position).getCarInfo().getCar_type();
        String info = specialOrderEntities.get(position).getCarInfo().getCar_num()+" "+StringVerifyUtils.getCarTypeByValue(type)+" "+specialOrderEntities.get(position).getCarInfo().getCar_type_value();

        tvInfo.setText(info);

        // getEntry_date is called without a null check, so a present position must carry a
        // non-null entry date. Without a position or date, or with one that fails, the location
        // line stays empty.
        tvlocation.setText("");
        if (specialOrderEntities.get(position).getUserPos()!=null&&!specialOrderEntities.get(position).getUserPos().getEntry_date().isEmpty()){
            try {
                // The entry date is read as epoch milliseconds in decimal and shown as month-day
                // followed by the address. Any parse or format failure leaves tvlocation
                // empty.
                tvlocation.setText(new SimpleDateFormat("MM-dd").format(new Date(Long.parseLong(specialOrderEntities.get(position).getUserPos().getEntry_date())))+" "+specialOrderEntities.get(position).getUserPos().getAddress());
            }catch (Exception ex){

            }
        }

        return convertView;
    }

}
