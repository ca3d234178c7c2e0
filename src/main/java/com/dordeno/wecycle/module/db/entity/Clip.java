package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

/**
 * A media clip used by projects: its path, where and when it was taken.
 */
public class Clip implements Serializable {

    private static final long serialVersionUID = 6115260427718563185L;
    private Long id;
    private String url;
    private double latitude;
    private double longitude;
    private String poi;
    private String city;
    private String province;
    private String country;
    private String time;

    public Clip(Long id, String url, double latitude, double longitude, String poi, String city, String province, String country, String time) {
        this.id = id;
        this.url = url;
        this.latitude = latitude;
        this.longitude = longitude;
        this.poi = poi;
        this.city = city;
        this.province = province;
        this.country = country;
        this.time = time;
    }

    public Clip() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
