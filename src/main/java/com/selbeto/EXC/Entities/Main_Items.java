/*
 * A plain holder filled once by the constructor and read only through getImage. AboutActivity
 * fills it with a null name and the list position as id.
 */
package com.selbeto.EXC.Entities;

/**
 * One tile of a menu grid: a name, an id and a drawable resource.
 */
public class Main_Items {
    private String name;
    private int id;
    private int image;

    public Main_Items(String name, int id, int image) {
        this.name = name;
        this.id = id;
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
