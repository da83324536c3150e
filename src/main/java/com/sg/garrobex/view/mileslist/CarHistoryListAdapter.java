/*
 * Turns a list of GBossDataBuff.TravelInfo trip records into expandable list rows showing start
 * and end time, average and total fuel, distance and quick-brake count. The constructor wraps each
 * trip in an AdapterItem and tries to fill its start and end address strings up front through
 * CommonTool.getReferePostion. getView binds recycled rows through a ViewHolder and creates fresh
 * click listeners on every bind. openPositionList is shared between getView and
 * ListItemShowClickListener: it records which positions are expanded, so a recycled row shows the
 * right state. When a row is expanded and an address is still missing, a Baidu reverse-geocode
 * runs and PositionSearchListener writes the answer back to the row and into the item's cache.
 */
package com.sg.garrobex.view.mileslist;

import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.brarano.gboss.comcenter.buff.GBossDataBuff;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.sg.garrobex.R;
import com.sg.garrobex.activity.subActivity.CarUseInfoActivity;
import com.sg.garrobex.activity.subActivity.MobileMapActivity;
import com.sg.garrobex.activity.subActivity.OilCorrectActivity;
import com.sg.garrobex.appengine.SysApp;
import com.sg.garrobex.bean.CarUsageInfoDetail;
import com.sg.garrobex.tools.CommonTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CarHistoryListAdapter
  extends BaseAdapter
{
  /**
   * Positions, not items, whose detail panel is expanded. Because they are keyed by position,
   * every data change must clear them, which updateListView and clearContent both do.
   */
  private ArrayList<Integer> openPositionList = new ArrayList();
  /**
   * One AdapterItem per input trip, in input order, so a list position indexes straight into it.
   */
  private List<AdapterItem> dataList;
  private CarUseInfoActivity context;
  
  /**
   * A null list gives an empty adapter. Each address lookup has its own try, so one failure leaves
   * only that address null and the item is still added. Null addresses keep the address lines
   * hidden in getView and are looked up when the row is expanded.
   */
  public CarHistoryListAdapter(CarUseInfoActivity context, List<GBossDataBuff.TravelInfo> hisGpsesList)
  {
    this.context = context;
    this.dataList = new ArrayList();
    if (hisGpsesList != null) {
      for (GBossDataBuff.TravelInfo travelInfo : hisGpsesList)
      {
        AdapterItem item = new AdapterItem();
        item.hisGps = travelInfo;
        try
        {
          // A missing refer position stores null here, and a thrown lookup also leaves the field
          // null.
          item.startPostion = (travelInfo.getStartReferPos() == null ? null : CommonTool.getReferePostion(travelInfo.getStartReferPos()));
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        try
        {
          item.endPostion = (travelInfo.getEndReferPos() == null ? null : CommonTool.getReferePostion(travelInfo.getEndReferPos()));
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        this.dataList.add(item);
      }
    }
  }
  
  public int getCount()
  {
    return this.dataList.size();
  }
  
  public Object getItem(int position)
  {
    return this.dataList.get(position);
  }
  
  public long getItemId(int position)
  {
    // The id is just the position, so it does not stay with a trip when the data changes.
    return position;
  }
  
  /**
   * Collapses every row before redrawing, because an expanded position could otherwise point at a
   * different trip after the data changes.
   */
  public void updateListView()
  {
    this.openPositionList.clear();
    notifyDataSetChanged();
  }
  
  public void clearContent()
  {
    this.openPositionList.clear();
    this.dataList.clear();
    notifyDataSetChanged();
  }
  
  /**
   * Inflates a row only when no recycled view is given, and otherwise reuses the ViewHolder stored
   * in its tag. The listeners are rebuilt on each call so they hold the position and item being
   * bound now, not the ones from when the view was first inflated.
   */
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    if (convertView == null)
    {
      holder = new ViewHolder();
      
      // Recorded only at inflation and never updated when the view is reused, so it can differ
      // from the position the row currently shows.
      holder.flag = position;
      
      convertView = LayoutInflater.from(this.context).inflate(R.layout.moment_thought_partial, null);
      
      holder.fireontime = ((TextView)convertView.findViewById(R.id.fireontime));
      holder.fireofftime = ((TextView)convertView.findViewById(R.id.fireofftime));
      holder.deleteButn = convertView.findViewById(R.id.delete_butn);
      holder.deleteButn.setVisibility(View.GONE);
      holder.fireAdress = ((TextView)convertView.findViewById(R.id.fireAdress));
      holder.enginOffAdress = ((TextView)convertView.findViewById(R.id.enginOffAdress));
      holder.ckOilCastEdit = ((TextView)convertView.findViewById(R.id.ckOilCastEdit));
      holder.oilCast = ((TextView)convertView.findViewById(R.id.oilCast));
      holder.milageCastEdit = ((TextView)convertView.findViewById(R.id.milageCastEdit));
      holder.brakeCount = ((TextView)convertView.findViewById(R.id.brake_count));
      
      holder.detailView = convertView.findViewById(R.id.detail_content_view);
      holder.showContentButn = convertView.findViewById(R.id.hide_content_butn);
      holder.showFlagImg = ((ImageView)convertView.findViewById(R.id.content_show_flag_img));
      holder.detailButn = convertView.findViewById(R.id.car_detail_butn);
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    AdapterItem item = (AdapterItem)this.dataList.get(position);
    GBossDataBuff.TravelInfo traveInfo = item.hisGps;
    
    // The delete button, the detail button and the whole row share this one listener. Its onClick
    // switches on the clicked view's id and starts the map screen only for car_detail_butn.
    ItemContentClickLisnter contentClickLisnter = new ItemContentClickLisnter(traveInfo);
    convertView.findViewById(R.id.delete_butn).setOnClickListener(contentClickLisnter);
    

    holder.detailButn.setOnClickListener(contentClickLisnter);
    

    ListItemShowClickListener clickListener = new ListItemShowClickListener(position, item, holder);
    holder.showContentButn.setOnClickListener(clickListener);
    
    holder.fireofftime.setText(converTime2String(traveInfo.getEndTime()));
    
    holder.fireontime.setText(converTime2String(traveInfo.getStartTime()));
    

    String fireAddrss = item.startPostion;
    String fireOffAddrss = item.endPostion;
    // Tagging both address views with the current item lets a late reverse-geocode result check,
    // by reference, whether this recycled view still shows the same trip.
    holder.fireAdress.setTag(item);
    holder.enginOffAdress.setTag(item);
    // If either address is missing, both lines are hidden. Expanding the row shows them again and
    // starts the lookup.
    if ((TextUtils.isEmpty(fireAddrss)) || (TextUtils.isEmpty(fireOffAddrss)))
    {
      holder.fireAdress.setVisibility(View.GONE);
      holder.enginOffAdress.setVisibility(View.GONE);
    }
    else
    {
      holder.fireAdress.setVisibility(View.VISIBLE);
      holder.enginOffAdress.setVisibility(View.VISIBLE);
      holder.fireAdress.setText(fireAddrss);
      holder.enginOffAdress.setText(fireOffAddrss);
    }
    // Reapplies the expanded state from openPositionList, since a recycled view may still look
    // expanded from another position.
    if (this.openPositionList.contains(Integer.valueOf(position)))
    {
      holder.detailView.setVisibility(View.VISIBLE);
      holder.showFlagImg.setImageResource(R.drawable.indicator_close2);
    }
    else
    {
      holder.detailView.setVisibility(View.GONE);
      holder.showFlagImg.setImageResource(R.drawable.indicator_open);
    }
    // AbsoluteSizeSpan with one argument takes pixels, so the dp sizes are converted first.
    int largeSize = CommonTool.dip2px(this.context, 22.0F);
    int smallSize = CommonTool.dip2px(this.context, 11.0F);
    
    // The raw average-fuel value is divided by 100 and formatted. The span split below uses this
    // string's length: for "8.5" the text "8.5L" gets 22dp on characters 0 to 3 and 11dp on
    // character 3.
    String kmOil = "" + CommonTool.formateDouble(traveInfo.getAverageOil() / 100);
    SpannableString oilPerHurSpan = new SpannableString(kmOil + "L");
    
    // The number is drawn at 22dp and the unit at 11dp.
    oilPerHurSpan.setSpan(new AbsoluteSizeSpan(largeSize), 0, kmOil.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    
    oilPerHurSpan.setSpan(new AbsoluteSizeSpan(smallSize), kmOil.length(), oilPerHurSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    
    holder.ckOilCastEdit.setText(oilPerHurSpan);
    
    // The total-fuel value goes through the same divide-by-100, format and two-size span steps as
    // the average above.
    String oilValue = "" + CommonTool.formateDouble(traveInfo.getTotalOil() / 100);
    SpannableString oilCurrSpan = new SpannableString(oilValue + "L");
    
    oilCurrSpan.setSpan(new AbsoluteSizeSpan(largeSize), 0, oilValue.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    
    oilCurrSpan.setSpan(new AbsoluteSizeSpan(smallSize), oilValue.length(), oilCurrSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    
    holder.oilCast.setText(oilCurrSpan);
    
    // The distance is divided by 1000 and suffixed with "KM". The large span covers only the
    // digits and the small span covers the two-letter unit.
    String currMile = traveInfo.getDistance() / 1000 + "";
    SpannableString currMileSpan = new SpannableString(currMile + "KM");
    currMileSpan.setSpan(new AbsoluteSizeSpan(largeSize), 0, currMile.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    
    currMileSpan.setSpan(new AbsoluteSizeSpan(smallSize), currMile.length(), currMileSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    
    holder.milageCastEdit.setText(currMileSpan);
    
    holder.brakeCount.setText(traveInfo.getQuickBrakeCount() + "");
    
    // Tapping the row body routes through the same id switch as the buttons.
    convertView.setOnClickListener(contentClickLisnter);
    
    return convertView;
  }
  
  /**
   * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the default time zone. For example, 0
   * gives "1970-01-01 00:00" when the zone is UTC. A new formatter is built on every call.
   */
  private String converTime2String(long time)
  {
    Date date = new Date(time);
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    return sdf.format(date);
  }
  
  /**
   * Handles one reverse-geocode request. It writes the address into the TextView it was made for
   * while that view still shows the same trip, and caches it on the item, so later binds and
   * clicks skip the search.
   */
  private class PositionSearchListener
    implements MKSearchListener
  {
    /**
     * The view to write into, the item whose cache gets the result, and whether the result is the
     * start (true) or end (false) address.
     */
    private TextView targetTv;
    private CarHistoryListAdapter.AdapterItem adapterItem;
    private boolean isStart;
    
    public PositionSearchListener(TextView targetTv, CarHistoryListAdapter.AdapterItem adapterAddr, boolean isStart)
    {
      this.targetTv = targetTv;
      this.adapterItem = adapterAddr;
      this.isStart = isStart;
    }
    
    public void onGetAddrResult(MKAddrInfo address, int error)
    {
      // This fallback label is used when the search returns no address or an empty one. It is then
      // cached like a real address, so the same trip is not searched again.
      String addrInfo = "未知地名";
      if ((address != null) && (!TextUtils.isEmpty(address.strAddr))) {
        addrInfo = address.strAddr;
      }
      // Reference comparison with the tag set in getView. If the view has been recycled for
      // another trip, the text is left alone and only the item's cache is updated.
      if (this.targetTv.getTag() == this.adapterItem) {
        this.targetTv.setText(addrInfo);
      }
      if (this.isStart) {
        this.adapterItem.startPostion = addrInfo;
      } else {
        this.adapterItem.endPostion = addrInfo;
      }
    }
    
    /**
     * Only address results are used; every other search callback is left empty.
     */
    public void onGetBusDetailResult(MKBusLineResult result, int error) {}
    
    public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {}
    
    public void onGetPoiDetailSearchResult(int type, int error) {}
    
    public void onGetPoiResult(MKPoiResult result, int type, int error) {}
    
    public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {}
    
    public void onGetSuggestionResult(MKSuggestionResult result, int error) {}
    
    public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {}
    
    public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {}
  }
  
  /**
   * Opens OilCorrectActivity from the dialog's context, passing the reported mileage, reported
   * fuel and record id of a CarUsageInfoDetail as extras.
   */
  private void correctOil(Dialog view, CarUsageInfoDetail item)
  {
    Intent intent = new Intent(view.getContext(), OilCorrectActivity.class);
    intent.putExtra("EXTRA_REPORTED_MILLEGE", item.getMile());
    intent.putExtra("EXTRA_REPORTED_OIL", item.getOil());
    intent.putExtra("EXTRA_MILLEGE_ID", item.getId());
    view.getContext().startActivity(intent);
  }
  
  /**
   * Holds a row's child views, found once at inflation and reused on every later bind of that
   * view.
   */
  static class ViewHolder
  {
    TextView fireontime;
    TextView fireofftime;
    View deleteButn;
    TextView fireAdress;
    TextView enginOffAdress;
    TextView ckOilCastEdit;
    TextView oilCast;
    TextView milageCastEdit;
    TextView brakeCount;
    View detailView;
    View showContentButn;
    View detailButn;
    ImageView showFlagImg;
    int flag;
  }
  
  /**
   * Toggles one row's detail panel and fills in its addresses. The position, item and holder are
   * fixed when getView builds it, and a newer bind replaces it with a new listener.
   */
  private class ListItemShowClickListener
    implements View.OnClickListener
  {
    private int position;
    private CarHistoryListAdapter.AdapterItem adapterItem;
    private CarHistoryListAdapter.ViewHolder holder;
    private View detailView;
    private ImageView flagImg;
    
    public ListItemShowClickListener(int position, CarHistoryListAdapter.AdapterItem adapterItem, CarHistoryListAdapter.ViewHolder holder)
    {
      this.position = position;
      this.adapterItem = adapterItem;
      this.holder = holder;
      View detailView = holder.detailView;
      ImageView flagImg = holder.showFlagImg;
      this.detailView = detailView;
      this.flagImg = flagImg;
    }
    
    /**
     * First flips the expanded state in openPositionList and the panel, then, whichever way it
     * flipped, shows both address lines with loading text. After that it fills each line from the
     * cache or starts a lookup for it.
     */
    public void onClick(View v)
    {
      if (CarHistoryListAdapter.this.openPositionList.contains(Integer.valueOf(this.position)))
      {
        CarHistoryListAdapter.this.openPositionList.remove(Integer.valueOf(this.position));
        this.detailView.setVisibility(View.GONE);
        
        this.flagImg.setImageResource(R.drawable.indicator_open);
      }
      else
      {
        CarHistoryListAdapter.this.openPositionList.add(Integer.valueOf(this.position));
        this.detailView.setVisibility(View.VISIBLE);
        this.flagImg.setImageResource(R.drawable.indicator_close2);
      }
      GBossDataBuff.TravelInfo travalInfo = this.adapterItem.hisGps;
      this.holder.enginOffAdress.setVisibility(View.VISIBLE);
      this.holder.fireAdress.setVisibility(View.VISIBLE);
      this.holder.fireAdress.setText("获取点火位置中...");
      this.holder.enginOffAdress.setText("获取熄火位置中...");
      // The lookup branch runs only if at least one side is uncached. Within it, each side is
      // decided on its own, and a cached side is shown directly.
      if ((TextUtils.isEmpty(this.adapterItem.startPostion)) || (TextUtils.isEmpty(this.adapterItem.endPostion)))
      {
        SysApp sysApp = (SysApp)CarHistoryListAdapter.this.context.getApplication();
        if (TextUtils.isEmpty(this.adapterItem.startPostion)) {
          try
          {
            int startLat = travalInfo.getStartGps().getLat();
            int startLng = travalInfo.getStartGps().getLng();
            // Both coordinates equal to 0 count as invalid. The error label is cached so later
            // expands skip the search.
            if ((startLat == 0) && (startLng == 0))
            {
              this.holder.fireAdress.setText("未知地名(经纬度错误)");
              this.adapterItem.startPostion = "未知地名(经纬度错误)";
            }
            else
            {
              GeoPoint startGeo = new GeoPoint(startLat, startLng);
              CommonTool.getReferePostion(travalInfo.getEndReferPos());
              
              CarHistoryListAdapter.PositionSearchListener mSearchListener = new CarHistoryListAdapter.PositionSearchListener(this.holder.fireAdress, this.adapterItem, true);
              // Each request gets its own MKSearch, set up with the application's shared map
              // manager and a listener bound to this address view and item.
              MKSearch mapSearch = new MKSearch();
              mapSearch.init(sysApp.mBMapMan, mSearchListener);
              // The stored coordinates are converted from WGS-84 to Baidu's coordinate system
              // before the reverse geocode.
              startGeo = CoordinateConvert.fromWgs84ToBaidu(startGeo);
              // The result comes back later through PositionSearchListener.onGetAddrResult, and
              // until then the loading text stays.
              mapSearch.reverseGeocode(startGeo);
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
            this.holder.fireAdress.setText("未知地名");
          }
        } else {
          this.holder.fireAdress.setText(this.adapterItem.startPostion);
        }
        // Mirrors the start-address branch for the engine-off point, with isStart set to false so
        // the result fills endPostion.
        if (TextUtils.isEmpty(this.adapterItem.endPostion)) {
          try
          {
            int endlat = travalInfo.getEndGps().getLat();
            int endlng = travalInfo.getEndGps().getLng();
            if ((endlat == 0) && (endlng == 0))
            {
              this.holder.enginOffAdress.setText("未知地名(经纬度错误)");
              this.adapterItem.endPostion = "未知地名(经纬度错误)";
            }
            else
            {
              GeoPoint endGeo = new GeoPoint(endlat, endlng);
              
              CarHistoryListAdapter.PositionSearchListener startPositionSearchListener = new CarHistoryListAdapter.PositionSearchListener(this.holder.enginOffAdress, this.adapterItem, false);
              MKSearch mapSearch = new MKSearch();
              mapSearch.init(sysApp.mBMapMan, startPositionSearchListener);
              endGeo = CoordinateConvert.fromWgs84ToBaidu(endGeo);
              mapSearch.reverseGeocode(endGeo);
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
            this.holder.enginOffAdress.setText("未知地名");
          }
        } else {
          this.holder.enginOffAdress.setText(this.adapterItem.endPostion);
        }
      }
      else
      {
        this.holder.fireAdress.setText(this.adapterItem.startPostion);
        this.holder.enginOffAdress.setText(this.adapterItem.endPostion);
      }
    }
  }
  
  /**
   * A trip plus its cached start and end address text. Null or empty means the address is not
   * resolved yet, and the click handler uses that to decide whether to search.
   */
  class AdapterItem
  {
    GBossDataBuff.TravelInfo hisGps;
    String startPostion;
    String endPostion;
    
    AdapterItem() {}
  }
  
  /**
   * Opens the map screen for one trip when the detail button is clicked. Clicks from views with
   * any other id do nothing.
   */
  class ItemContentClickLisnter
    implements View.OnClickListener
  {
    private GBossDataBuff.TravelInfo item;
    
    private ItemContentClickLisnter(GBossDataBuff.TravelInfo travelInfo)
    {
      this.item = travelInfo;
    }
    
    public void onClick(View v)
    {
      switch (v.getId())
      {
      case R.id.car_detail_butn: 
        Intent i = new Intent();
        // Passes type TYPE_HIS_TRAVEL, the trip, fromoutside true and the launching activity's class
        // name.
        i.putExtra("type", MobileMapActivity.TYPE_HIS_TRAVEL);
        i.putExtra("travelInfo", this.item);
        i.putExtra("fromoutside", true);
        i.putExtra("className", CarHistoryListAdapter.this.context.getClass().getName());
        i.setClass(CarHistoryListAdapter.this.context, MobileMapActivity.class);
        CarHistoryListAdapter.this.context.startActivity(i);
      }
    }
  }
}
