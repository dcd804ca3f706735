package com.lanviria.hotel.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.model.AdwordsFeedBack;
import com.lanviria.hotel.model.SearchAdBean;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.StringUtils;

/**
 * Handles a tap on an ad search result. It turns the result's "latitude,longitude" text into an
 * InnLocation.
 */
final class AdwordsResultClickListener
  implements AdapterView.OnItemClickListener
{
  final AdwordsActivity activity;
  final SearchAdBean bean;

  AdwordsResultClickListener(AdwordsActivity paramAdwordsActivity, SearchAdBean paramSearchAdBean)
  {
    this.activity = paramAdwordsActivity;
    this.bean = paramSearchAdBean;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    AdwordsFeedBack localAdwordsFeedBack = new AdwordsFeedBack();
    Intent localIntent = new Intent();
    String locationText = this.bean.result.get(paramInt).location;
    // location must hold at least two comma-separated numbers, e.g. "31.23,121.47" gives latitude
    // 31.23. Parsing happens before the try block.
    String[] coordinates = locationText.split(",");
    InnLocation localInnLocation = new InnLocation();
    String siteName = this.bean.result.get(paramInt).sitename;
    localInnLocation.setAddress(siteName);
    double latitude = Double.parseDouble(coordinates[0]);
    double longitude = Double.parseDouble(coordinates[1]);
    localInnLocation.setLatitude(latitude);
    localInnLocation.setLongitude(longitude);
    this.activity.tag = this.bean.result.get(paramInt).tag;
    String source = this.bean.result.get(paramInt).source;
    // With a network, the coordinates are looked up first and LocationCallback handles the
    // outcome. This method then returns without setting a result.
    if (StringUtils.isNetworkAvailable(this.activity))
    {
      try
      {
        LocationLookupTask localLocationLookupTask = new LocationLookupTask(this.activity, this.activity, latitude, longitude);
        localLocationLookupTask.setShowLoading(false);
        localLocationLookupTask.setTaskCallback(new LocationCallback(this, localInnLocation, localIntent, siteName, localAdwordsFeedBack, source, locationText, paramInt));
        TaskExecutor.getInstance().execute(localLocationLookupTask);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      return;
    }
    // Offline, the raw location is returned with RESULT_OK (-1). The method then either opens
    // hotel search with type 3 or closes the page.
    localIntent.putExtra("inLocation", localInnLocation);
    this.activity.setResult(-1, localIntent);
    if (this.activity.searchOption != null)
    {
      localInnLocation.setType(3);
      HotelSearchActivity.launchWithLocation(this.activity, this.activity.searchOption, localInnLocation);
    }
    else
    {
      this.activity.finishSelf();
    }
  }
}
