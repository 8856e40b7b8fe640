/*
 * Holder for an Id, an ExtraId and a Name; DataResponse.toString reads the Name and Id of the
 * first entry in its list.
 */
package com.selbeto.EXC.Entities;

public class ExchangerData {
    private long ExtraId;
    private long Id;
    private String Name;

    public long getExtraId() {
        return ExtraId;
    }

    public long getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public void setExtraId(long extraId) {
        ExtraId = extraId;
    }

    public void setId(long id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }
}
