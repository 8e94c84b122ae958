/*
 * Part of the Google Maps stand-in: the plain map area a SupportMapFragment shows in place of the
 * library's map tiles. It draws a grid in Web Mercator around the camera and a pin per marker,
 * pans the camera when dragged (if gestures are on) and hands taps to the click listener.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

class MapArea extends View {
    private static final double MAX_LATITUDE = 85.0511;

    private final GoogleMap map;
    private final float density;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    MapArea(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        map.view = this;
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
    }

    /** The width of the whole world in pixels at the camera's zoom (256dp tiles). */
    private double worldSize() {
        return 256 * density * Math.pow(2, map.cameraPosition.zoom);
    }

    private double worldX(LatLng latLng) {
        return (latLng.longitude + 180) / 360 * worldSize();
    }

    private double worldY(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latLng.latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
    }

    /** The point under view pixel (x, y). */
    private LatLng fromScreen(float x, float y) {
        LatLng target = map.cameraPosition.target;
        double wx = worldX(target) + x - getWidth() / 2f;
        double wy = worldY(target) + y - getHeight() / 2f;
        double longitude = wx / worldSize() * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize()))));
        return new LatLng(latitude, longitude);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LatLng target = map.cameraPosition.target;
        float originX = (float) (getWidth() / 2f - worldX(target));
        float originY = (float) (getHeight() / 2f - worldY(target));
        float tile = 256 * density;

        paint.setColor(Color.rgb(0xC8, 0xC2, 0xB0));
        paint.setStrokeWidth(density);
        for (float x = ((originX % tile) + tile) % tile; x < getWidth(); x += tile) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = ((originY % tile) + tile) % tile; y < getHeight(); y += tile) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }

        // Each marker is drawn once and takes no taps. Unlike the library, the world is not
        // repeated to the east and west, and a tap on a pin still reaches the map click listener.
        for (Marker marker : map.markers) {
            float x = (float) (originX + worldX(marker.getPosition()));
            float y = (float) (originY + worldY(marker.getPosition()));
            paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
            canvas.drawLine(x, y, x, y - 14 * density, paint);
            canvas.drawCircle(x, y - 18 * density, 7 * density, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, y - 18 * density, 3 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            // Only a one-finger drag that pans is handled. The library's pinch and double-tap
            // zoom, rotation and tilt gestures do nothing here, so zoom changes only through
            // moveCamera.
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging && map.uiSettings.allGesturesEnabled) {
                    LatLng target = fromScreen(getWidth() / 2f - (event.getX() - lastX), getHeight() / 2f - (event.getY() - lastY));
                    map.cameraPosition = new CameraPosition(target, map.cameraPosition.zoom);
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && map.onMapClickListener != null) {
                    map.onMapClickListener.onMapClick(fromScreen(event.getX(), event.getY()));
                }
                return true;
            default:
                return true;
        }
    }
}
