/*
 * Stand-in for the AMap map SDK's com.amap.api.maps.model.Marker (the SDK's map can't run here): a marker on
 * the map, holding its position, icon, title, attached object and whether its info window shows. The map that
 * owns it draws it.
 */
package com.amap.api.maps.model;

public final class Marker {

    /** The map's side of a marker: it redraws, raises and removes the marker's views. */
    public interface Owner {
        void update(Marker marker);

        void toTop(Marker marker);

        void remove(Marker marker);
    }

    private final Owner owner;
    private final LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private Object object;
    private boolean infoWindowShown;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        owner.update(this);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        owner.update(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        owner.update(this);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void setToTop() {
        owner.toTop(this);
    }

    public void destroy() {
        infoWindowShown = false;
        owner.remove(this);
    }
}
