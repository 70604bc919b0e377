package com.elvoro.bc.deviceconfig;

/**
 * GridItemDate<br>
 * {@link #mParentBgId} --> the backgroud resource id <br>
 * {@link #mItemImageBgId} --> the item image backgroud resource id <br>
 * {@link #mDescript} --> the descript if the item ,it can be null<br>
 */
public class GridItemDate {


    public static String TAG = "BaseGridItemLayout";

    /**
     * Stays -1 until set when the no-arg constructor is used. The resource ids then default to 0
     * and the description to null.
     */
    private int mId = -1;
    private String mDescript;
    private int mItemImageBgId;
    private int mParentBgId;

    public GridItemDate(){
    }
    /**
     * Argument order is parent background id, item image id, description, id. The description may
     * be null.
     */
    public GridItemDate(int parentId, int itemImageBgId, String descript,int id) {
        mParentBgId = parentId;
        mItemImageBgId = itemImageBgId;
        mDescript = descript;
        mId = id;
    }
    /**
     * @return the parentId
     */
    public int getParentBgId() {
        return mParentBgId;
    }
    /**
     * @param parentId the parentId to set
     */
    public void setParentBgId(int parentId) {
        this.mParentBgId = parentId;
    }
    /**
     * @return the itemImageBgId
     */
    public int getItemImageBgId() {
        return mItemImageBgId;
    }
    /**
     * @param itemImageBgId the itemImageBgId to set
     */
    public void setItemImageBgId(int itemImageBgId) {
        this.mItemImageBgId = itemImageBgId;
    }
    /**
     * @return the descript
     */
    public String getDescript() {
        return mDescript;
    }
    /**
     * @param descript the descript to set
     */
    public void setDescript(String descript) {
        this.mDescript = descript;
    }
    /**
     * @return the mId
     */
    public int getId() {
        return mId;
    }
    /**
     * @param mId the mId to set
     */
    public void setId(int mId) {
        this.mId = mId;
    }


}
