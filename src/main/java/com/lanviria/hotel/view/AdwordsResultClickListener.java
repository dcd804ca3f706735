/*
 * Item-click handler for AdwordsActivity's ad result list. It builds an InnLocation from the
 * tapped result's site name and coordinates and stores the result's tag on the activity. With a
 * network, it hands the coordinates to a LocationLookupTask whose LocationCallback receives
 * everything needed to finish the flow. Without a network, it sets the activity result itself,
 * then either opens hotel search or closes the page.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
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

  AdwordsResultClickListener(AdwordsActivity activity, SearchAdBean bean)
  {
    this.activity = activity;
    this.bean = bean;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    AdwordsFeedBack feedBack = new AdwordsFeedBack();
    Intent intent = new Intent();
    // position indexes bean.result directly, so the list must show the results in the same order.
    String locationText = this.bean.result.get(position).location;
    // location must hold at least two comma-separated numbers, e.g. "31.23,121.47" gives latitude
    // 31.23. Parsing happens before the try block.
    String[] coordinates = locationText.split(",");
    InnLocation location = new InnLocation();
    String siteName = this.bean.result.get(position).sitename;
    location.setAddress(siteName);
    double latitude = Double.parseDouble(coordinates[0]);
    double longitude = Double.parseDouble(coordinates[1]);
    location.setLatitude(latitude);
    location.setLongitude(longitude);
    // The tag is stored on the activity before either branch, so both paths see it.
    this.activity.tag = this.bean.result.get(position).tag;
    String source = this.bean.result.get(position).source;
    // With a network, the coordinates are looked up first and LocationCallback handles the
    // outcome. This method then returns without setting a result.
    if (StringUtils.isNetworkAvailable(this.activity))
    {
      try
      {
        LocationLookupTask lookupTask = new LocationLookupTask(this.activity, this.activity, latitude, longitude);
        // The lookup runs without a loading dialog; the intent and feedback object go to the
        // callback still empty, along with the raw location text and position.
        lookupTask.setShowLoading(false);
        lookupTask.setTaskCallback(new LocationCallback(this, location, intent, siteName, feedBack, source, locationText, position));
        TaskExecutor.getInstance().execute(lookupTask);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      return;
    }
    // Offline, the raw location is returned with RESULT_OK (-1). The method then either opens
    // hotel search with type 3 or closes the page.
    intent.putExtra("inLocation", location);
    this.activity.setResult(Activity.RESULT_OK, intent);
    if (this.activity.searchOption != null)
    {
      location.setType(3);
      // With searchOption set, the location is typed 3 and passed on to HotelSearchActivity, and
      // this page is not finished here.
      HotelSearchActivity.launchWithLocation(this.activity, this.activity.searchOption, location);
    }
    else
    {
      // finishSelf closes the page so that the RESULT_OK set above reaches the caller.
      this.activity.finishSelf();
    }
  }
}
