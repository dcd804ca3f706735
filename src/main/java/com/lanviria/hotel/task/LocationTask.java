/*
 * Reverse-geocodes the stored location's coordinates in the background and posts the found
 * InnLocation on the default EventBus. Listeners get the result there, since the task itself
 * returns null.
 */
package com.lanviria.hotel.task;

import com.lanviria.hotel.location.GeoLocator;
import com.lanviria.hotel.location.InnLocation;

import de.greenrobot.event.EventBus;

/**
 * 逆向编码POI信息异步任务
 * 
 */
public final class LocationTask extends AsyncTaskBase {

    public LocationTask(InnLocation location) {
    	this.location = location;
    }

	@Override
	protected final void onPreExecute() {
		
	}

    @Override
	protected final Object doInBackground() {
		return fetchLocation();
    }
    
    @Override
	protected final void onPostExecute(Object result) {
	}

    private InnLocation fetchLocation() {
        // Any exception during the lookup or the post is swallowed, so nothing is posted.
        try {
            InnLocation found = GeoLocator.reverseGeocode(location.getLatitude(), location.getLongitude());
            EventBus.getDefault().post(found);
        } catch (Exception ignored) {
        	
        }
        return null;
    }    
    InnLocation location;
}
