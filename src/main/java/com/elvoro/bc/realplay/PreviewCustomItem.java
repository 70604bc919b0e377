/*
 * Plain holder that pairs a name with a list of strings; the no-argument constructor starts with
 * an empty name and an empty list, so its getters do not return null.
 */
package com.elvoro.bc.realplay;

import java.util.ArrayList;

public class PreviewCustomItem {

    public String mCustomItemName;
    public ArrayList<String> mCustomItemList;

    public PreviewCustomItem(){
        mCustomItemName = "";
        mCustomItemList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show through this item.
     */
    public PreviewCustomItem(String customItemName, ArrayList<String> customItemList){
        mCustomItemName = customItemName;
        mCustomItemList = customItemList;
    }

    public void setCustomItemName(String customItemName){
        mCustomItemName = customItemName;
    }

    public String getCustomItemName(){
        return mCustomItemName;
    }

    public void setCustomItemList(ArrayList<String> customItemList){
        mCustomItemList = customItemList;
    }

    public ArrayList<String> getCustomItemList(){
        return mCustomItemList;
    }

}
