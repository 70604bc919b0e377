/*
 * Builds the option lists behind a channel's stream settings: for each of a main and a sub stream
 * it keeps four CustomItem rows (stream type, resolution, frame rate, bit rate), each a label, a
 * selected index and its choices. Raw capabilities are AbilityItem entries appended to
 * mAbilityItems by setMainAbilitys and setSubAbilitys, with each sub entry linked to a main one
 * through mMainResIndex. The applied settings are two CurentAbility records, set by
 * refreshCurentAblility. refreshCustomManager clears the capabilities, passes this manager to the
 * native stream query and, on a zero result, rebuilds both row lists from the applied settings via
 * updateCustomByCurAbility. updateByResSel and updateCustomByCurSel later rebuild only the list
 * chosen by mStreamSetType and read the earlier selections by position, so they rely on a prior
 * rebuild having left four rows in order.
 */
package com.elvoro.bc.realplay;

import android.content.res.Resources;
import android.util.Log;

import com.elvoro.bc.api.Live;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.swannone.R;

import java.util.ArrayList;

/**
 * Row lists are cleared and refilled in place by each rebuild, so a reference obtained from
 * getMainCustomItems or getSubCustomItems sees the newest rows.
 */
public class PreviewCustomManager {

    /**
     * Compared with mStreamSetType and with Channel.getStreamSel(). In the stream-type row the
     * order is reversed: option 0 is the sub (fluent) choice and option 1 the main (clear) choice.
     */
    public static final int STREAM_TYPE_MAIN = 0;
    public static final int STREAM_TYPE_SUB = 1;

    /**
     * One capability: a resolution with its allowed frame rates and bit rates as decimal strings,
     * plus the rates to preselect. A main entry holds its own index in both mMainResIndex and
     * mResIndex. A sub entry holds, in mMainResIndex, the index of the main resolution it is
     * paired with.
     */
    public class AbilityItem {
        public static final int SUB_ABILITY = 0;
        public static final int MAIN_ABILITY = 1;
        public String mResolution;
        public int mMainResIndex;
        public int mResIndex;
        public int mAbilityType;     // 0:sub ability  1:main ability
        /**
         * Defaults are ints; updateByResSel turns them into strings with String.valueOf before
         * searching the lists, so a default of 25 selects the entry "25".
         */
        public int mDefFrameRate;
        public int mDefBitRate;
        /**
         * Kept in device order, cut at the first zero by setMainAbilitys and setSubAbilitys.
         */
        public ArrayList<String> mFrameRateList;
        public ArrayList<String> mBiteRateList;
        public AbilityItem() {
            mResolution = "";
            mResIndex = 0;
            mMainResIndex = 0;
            mAbilityType = 0;
            mDefFrameRate = 0;
            mDefBitRate = 0;
            mFrameRateList = new ArrayList<String>();
            mBiteRateList = new ArrayList<String>();
        }
        /**
         * Keeps the given lists by reference, so the frame-rate and bit-rate rows built from this
         * entry share the same list objects.
         */
        public AbilityItem(String resolution, int abilityType, int mainResIndex, int resIndex,
                           ArrayList<String> frameRates, ArrayList<String> bitRates, int defFrameRate, int defBitRate) {
            mResolution = resolution;
            mAbilityType = abilityType;
            mMainResIndex = mainResIndex;
            mResIndex = resIndex;
            mFrameRateList = frameRates;
            mBiteRateList = bitRates;
            mDefFrameRate = defFrameRate;
            mDefBitRate = defBitRate;
        }
        
        public void setResolution(String resolution) {
            mResolution = resolution;
        }
        public String getResolution() {
            return mResolution;
        }
        public void setMainResIndex(int mainResIndex) {
            mMainResIndex = mainResIndex;
        }
        public int getMainResIndex() {
            return mMainResIndex;
        }
        public void setResIndex(int resIndex) {
            mResIndex = resIndex;
        }
        public int getResIndex() {
            return mResIndex;
        }
        public void setDefFrameRate(int defFrameRate) {
            mDefFrameRate = defFrameRate;
        }
        public int getDefFrameRate() {
            return mDefFrameRate;
        }
        public void setDefBitRate(int defBitRate) {
            mDefBitRate = defBitRate;
        }
        public int getDefBitRate() {
            return mDefBitRate;
        }
        
        public void setAbilityType(int abilityType) {
            mAbilityType = abilityType;
        }
        public int getAbilityType() {
            return mAbilityType;
        }
        public void setFrameRateList(ArrayList<String> frameRateList) {
            mFrameRateList = frameRateList;
        }
        public ArrayList<String> getFrameRateList() {
            return mFrameRateList;
        }
        public void setBiteRateList(ArrayList<String> biteRateList) {
            mBiteRateList = biteRateList;
        }
        public ArrayList<String> getBiteRateList() {
            return mBiteRateList;
        }
    }

    /**
     * One settings row: a label, the index of the chosen option and the option strings. Callers
     * must keep the index below the list size, because later code calls get with it.
     */
    public class CustomItem {
        public String mCustomItemName;
        public int mCustomItemSelIndex;
        public ArrayList<String> mCustomItemList;
        public CustomItem() {
            mCustomItemName = "";
            mCustomItemSelIndex = 0;
            mCustomItemList = new ArrayList<String>();
        }
        /**
         * Stores childList by reference; callers pass either a fresh list or an AbilityItem's rate
         * list.
         */
        public CustomItem(String customName, int selIndex, ArrayList<String> childList) {
            mCustomItemName = customName;
            mCustomItemSelIndex = selIndex;
            mCustomItemList = childList;
        }
        
        public void setCustomItemName(String customItemName) {
            mCustomItemName = customItemName;
        }
        public String getCustomItemName() {
            return mCustomItemName;
        }
        public void setCustomItemSelIndex(int customItemSelIndex) {
            mCustomItemSelIndex = customItemSelIndex;
        }
        public int getCustomItemSelIndex() {
            return mCustomItemSelIndex;
        }
        public void setCustomItemList(ArrayList<String> customItemList) {
            mCustomItemList = customItemList;
        }
        public ArrayList<String> getCustomItemList() {
            return mCustomItemList;
        }
    }

    private static final String TAG = "PreviewCustomManager";

    /**
     * Channel being configured; null after init until refreshCustomManager or
     * setCustomControlChnnel sets it.
     */
    private Channel mChannel;
    /**
     * Flat list of main and sub capabilities, told apart by mAbilityType. setAbilityItems replaces
     * it by reference, so two managers can hold the same list.
     */
    private ArrayList<AbilityItem> mAbilityItems;
    /**
     * Once built there are four rows in this order: 0 stream type, 1 resolution, 2 frame rate, 3
     * bit rate. Later rebuilds read rows 1 to 3 by position.
     */
    private ArrayList<CustomItem> mMainCustomItems;
    private ArrayList<CustomItem> mSubCustomItems;
    /**
     * Applied settings. In updateCustomByCurAbility the main record is matched by resolution
     * string and the sub record by resolution index.
     */
    private CurentAbility mCurentMainAbility;
    private CurentAbility mCurentSubAbility;
    /**
     * Picks which row list updateByResSel and updateCustomByCurSel rebuild. Only STREAM_TYPE_MAIN
     * selects the main rows; any other value selects the sub rows.
     */
    private int mStreamSetType;
    private Boolean mIsShow;
    
    /**
     * Creates the three lists once; initPreviewCustomManager then fills them and needs them to be
     * non-null.
     */
    public PreviewCustomManager() {
        mAbilityItems = new ArrayList<AbilityItem>();
        mMainCustomItems = new ArrayList<CustomItem>();
        mSubCustomItems = new ArrayList<CustomItem>();
        mIsShow = false;
        
        initPreviewCustomManager();
    }
    
    /**
     * Resets to a placeholder state: no channel, the sub stream as the set type, four empty rows
     * for each stream, and one empty capability of sub type. Because of that placeholder,
     * getMainAbilityItems returns an empty list until real main entries arrive. The existing list
     * objects are reused, so this can be called again to reset.
     */
    public void initPreviewCustomManager() {
        mChannel = null;
        mIsShow = false;
        mStreamSetType = STREAM_TYPE_SUB;
        String streamType = "";
        String resolution = "";
        String frameRate = "";
        String bitRate = "";
        Resources resources = GlobalApplication.getInstance().getBaseContext().getResources();
        streamType = resources.getString(R.string.preview_custom_stream_type);
        resources.getString(R.string.preview_clear);
        resources.getString(R.string.preview_fluent);
        resolution = resources.getString(R.string.preview_custom_resolution);
        frameRate = resources.getString(R.string.preview_custom_frame_rate);
        bitRate = resources.getString(R.string.preview_custom_bit_rate);

        ArrayList<String> typelist = new ArrayList<String>();
        ArrayList<String> resolist = new ArrayList<String>();
        ArrayList<String> framelist = new ArrayList<String>();
        ArrayList<String> bitlist = new ArrayList<String>();

        // The same four CustomItem objects go into both the main and sub lists. Until a rebuild
        // replaces them, a selection change made through one list shows in the other.
        CustomItem stremaTypeItem = new CustomItem(streamType, 0, typelist);
        CustomItem resolutionItem = new CustomItem(resolution, 0, resolist);
        CustomItem frameRateItem = new CustomItem(frameRate, 0 , framelist);
        CustomItem bitRateItem = new CustomItem(bitRate, 0, bitlist);
        mMainCustomItems.clear();
        mMainCustomItems.add(stremaTypeItem);
        mMainCustomItems.add(resolutionItem);
        mMainCustomItems.add(frameRateItem);
        mMainCustomItems.add(bitRateItem);
        
        mSubCustomItems.clear();
        mSubCustomItems.add(stremaTypeItem);
        mSubCustomItems.add(resolutionItem);
        mSubCustomItems.add(frameRateItem);
        mSubCustomItems.add(bitRateItem);
        
        
        mAbilityItems.clear();
        // Type 0 is SUB_ABILITY with main index 0, so getSubAbilityItemsByMainAbility(0) would
        // return this placeholder, while getMainAbilityItems never does.
        AbilityItem abilityItem = new AbilityItem("", 0, 0, 0, new ArrayList<String>(), new ArrayList<String>(), 0, 0);
        mAbilityItems.add(abilityItem);
       
        // Fresh records with index 0; they stay until refreshCurentAblility or the setters change
        // them.
        mCurentSubAbility = new CurentAbility();
        mCurentMainAbility = new CurentAbility();
    }
    
    /**
     * Returns 0 only when the native query returns 0 and the rows were rebuilt. Returns -1 for a
     * null channel or a non-zero native result; in that case the row lists are not rebuilt, while
     * mAbilityItems has already been cleared.
     */
    public int refreshCustomManager(Channel channel) {
        int result = -1;
        if(null == channel) {
            Log.e(TAG, "Channel is null!");
        }
        else {
            mChannel = channel;
            if(null != mChannel) {
                // Sets the opposite of the stream the channel uses now: a channel on main (0) gets
                // STREAM_TYPE_SUB, and any other value gets STREAM_TYPE_MAIN.
                if(STREAM_TYPE_MAIN == mChannel.getStreamSel()) {
                    mStreamSetType = STREAM_TYPE_SUB;
                }
                else {
                    mStreamSetType = STREAM_TYPE_MAIN;
                }
            }
            
            // Cleared before the query so the rebuild sees only capabilities added after this
            // point, not those of a previous channel or the init placeholder.
            mAbilityItems.clear();
            if(0 == Live.nativeGetChannelStreamInfos(mChannel.getDeviceId(), mChannel.getChannelId(),this)){
            	updateCustomByCurAbility();
            	result = 0;
            }
        }
        return result;
    }
    
    /**
     * Rebuilds both row lists so their selections point at the applied settings. Main rows cover
     * every main capability. Sub rows cover only the sub capabilities paired with
     * mCurentMainAbility's resolution index, not with the main resolution row just selected.
     */
    public void updateCustomByCurAbility() {
    	
        String streamType = "";
        String streamTypeMain = "";
        String streamTypeSub = "";
        String resolution = "";
        String frameRate = "";
        String bitRate = "";
        Resources resources = GlobalApplication.getInstance().getBaseContext().getResources();
        streamType = resources.getString(R.string.preview_custom_stream_type);
        streamTypeMain = resources.getString(R.string.preview_clear);
        streamTypeSub = resources.getString(R.string.preview_fluent);
        resolution = resources.getString(R.string.preview_custom_resolution);
        frameRate = resources.getString(R.string.preview_custom_frame_rate);
        bitRate = resources.getString(R.string.preview_custom_bit_rate);
        
        //////////////////////////////////////////////////////////////////
        // updata main custom item
        ArrayList<String> resolist = new ArrayList<String>();
        
        // 1 selects the main option, because the option list below holds the sub string first and
        // the main string second.
        int mainCurStreamTypeSel = 1;
        int mainCurResolutionSel = 0;
        int mainCurFrameRateSel = 0; 
        int mainCurBitRateSel = 0;
        
        ArrayList<String> childItems = new ArrayList<String>();
        childItems.add(streamTypeSub);
        childItems.add(streamTypeMain);
        CustomItem mainStremaTypeItem = new CustomItem(streamType, mainCurStreamTypeSel, childItems);
        
        // add resolution
        ArrayList<AbilityItem> mainAbilityItems = getMainAbilityItems();
        // The scan does not break, so with duplicate resolutions or rates the last match wins, and
        // with no match each selection stays 0. Example: an applied frame rate "25" against
        // ["30","25","15"] gives index 1.
        for(int i = 0; i < mainAbilityItems.size(); i++) {
            AbilityItem abilityItem = mainAbilityItems.get(i);
            if(null == abilityItem) {
                continue;
            }
            String abilityResolution = abilityItem.getResolution();
            resolist.add(abilityResolution);
            
            if(abilityResolution.equals(mCurentMainAbility.getResolution())){
                mainCurResolutionSel = i;
                
                // current framerate and bitrate
               	for(int j = 0; j < abilityItem.getFrameRateList().size(); j++){
                	if(abilityItem.getFrameRateList().get(j).equals(mCurentMainAbility.getFrameRate())) {
                        mainCurFrameRateSel = j;
                    }
                }
                for(int k = 0; k < abilityItem.getBiteRateList().size(); k++){
                	if(abilityItem.getBiteRateList().get(k).equals(mCurentMainAbility.getBitRate())) {
                        mainCurBitRateSel = k;
                    }
                }
            }
        }
        // The selection indexes mainAbilityItems and resolist alike; they line up one to one
        // because getMainAbilityItems drops nulls.
        CustomItem mainResolutionItem = new CustomItem(resolution, mainCurResolutionSel, resolist);
        
        // add framerate and bitrate
        int curResolutionSel = mainResolutionItem.getCustomItemSelIndex();
        // Requires mainAbilityItems to hold an element at this index.
        AbilityItem selAbilityItem = mainAbilityItems.get(curResolutionSel);
        //framerate
        CustomItem mainFrameRateItem = new CustomItem(frameRate, mainCurFrameRateSel, selAbilityItem.getFrameRateList());
        //bitrate
        CustomItem mainBitRateItem = new CustomItem(bitRate, mainCurBitRateSel, selAbilityItem.getBiteRateList());
        
        // Main rows are replaced before the sub part runs, so an early return below leaves the new
        // main rows next to the previous sub rows.
        mMainCustomItems.clear();
        mMainCustomItems.add(mainStremaTypeItem);
        mMainCustomItems.add(mainResolutionItem);
        mMainCustomItems.add(mainFrameRateItem);
        mMainCustomItems.add(mainBitRateItem);
        
        
        //////////////////////////////////////////////////////////////////
        // updata sub custom item
        resolist = new ArrayList<String>();
        
        // 0 selects the sub option in the stream-type row.
        int subCurStreamTypeSel = 0;
        int subCurResolutionSel = 0;
        int subCurFrameRateSel = 0; 
        int subCurBitRateSel = 0;
        
        childItems = new ArrayList<String>();
        childItems.add(streamTypeSub);
        childItems.add(streamTypeMain);
        CustomItem subStremaTypeItem = new CustomItem(streamType, subCurStreamTypeSel, childItems);
        
        // add subAbilityItem where type == 0
        int mainResIndex = mCurentMainAbility.getResIndex();
        ArrayList<AbilityItem> subAbilityItems = getSubAbilityItemsByMainAbility(mainResIndex);
        // No sub capability for that main index: returns here and leaves mSubCustomItems
        // unchanged.
        if(null == subAbilityItems || subAbilityItems.isEmpty()) {
            return;
        }
        for(int i = 0; i < subAbilityItems.size(); i++) {
            AbilityItem abilityItem = subAbilityItems.get(i);
            if(null == abilityItem) {
                continue;
            }
            // Sub entries are matched by resolution index rather than by resolution string. A
            // match also supplies the rate selections, and the last match wins.
            if(abilityItem.getResIndex() == mCurentSubAbility.getResIndex()){
            	subCurResolutionSel = i;
            	// current framerate and bitrate
            	for(int j = 0; j < abilityItem.getFrameRateList().size(); j++){
            		if(abilityItem.getFrameRateList().get(j).equals(mCurentSubAbility.getFrameRate())){
            			subCurFrameRateSel = j;
            		}
            	}
            	for(int k = 0; k < abilityItem.getBiteRateList().size(); k++){
            		if(abilityItem.getBiteRateList().get(k).equals(mCurentSubAbility.getBitRate())){
            			subCurBitRateSel = k;
            		}
            	}
            }
            String abilityResolution = abilityItem.getResolution();
            resolist.add(abilityResolution);
        }
        // subCurResolutionSel indexes subAbilityItems and resolist alike, since the filtered list
        // holds no nulls.
        CustomItem subResolutionItem = new CustomItem(resolution, subCurResolutionSel, resolist);
        
        // add framerate and bitrate
        selAbilityItem = subAbilityItems.get(subCurResolutionSel);
        //framerate
        CustomItem subFrameRateItem = new CustomItem(frameRate, subCurFrameRateSel, selAbilityItem.getFrameRateList());
        //bitrate
        CustomItem subBitRateItem = new CustomItem(bitRate, subCurBitRateSel, selAbilityItem.getBiteRateList());
        
        mSubCustomItems.clear();
        mSubCustomItems.add(subStremaTypeItem);
        mSubCustomItems.add(subResolutionItem);
        mSubCustomItems.add(subFrameRateItem);
        mSubCustomItems.add(subBitRateItem);
    }
    
    /**
     * Rebuilds the rows of the stream named by mStreamSetType after a resolution change. It keeps
     * the resolution selection from row 1 and resets frame rate and bit rate to the chosen
     * capability's defaults. Needs a prior rebuild that left four rows, with a resolution index
     * valid for the current capability list.
     */
    public void updateByResSel() {
    	Resources resources = GlobalApplication.getInstance().getBaseContext().getResources();
    	String streamType = resources.getString(R.string.preview_custom_stream_type);
        String streamTypeMain = resources.getString(R.string.preview_clear);
        String streamTypeSub = resources.getString(R.string.preview_fluent);
        String resolution = resources.getString(R.string.preview_custom_resolution);
        String frameRate = resources.getString(R.string.preview_custom_frame_rate);
        String bitRate = resources.getString(R.string.preview_custom_bit_rate);
        ArrayList<String> typelist = new ArrayList<String>();
        ArrayList<String> resolist = new ArrayList<String>();
        
        int curStreamTypeSel = 0;
        int curResolutionSel = 0;
        int curFrameRateSel = 0; 
        int curBitRateSel = 0;
        
        // Only the main rows are rebuilt in this branch; the sub rows keep what they held.
        if(STREAM_TYPE_MAIN == mStreamSetType) {  // stream = main
            curStreamTypeSel = 1;
            typelist.add(streamTypeSub);
            typelist.add(streamTypeMain);
            CustomItem stremaTypeItem = new CustomItem(streamType, curStreamTypeSel, typelist);
            
            // updata resolution item
            ArrayList<AbilityItem> mainAbilityItems = getMainAbilityItems();
            for(int i = 0; i < mainAbilityItems.size(); i++) {
                AbilityItem abilityItem = mainAbilityItems.get(i);
                if(null == abilityItem) {
                    continue;
                }
                String abilityResolution = abilityItem.getResolution();
                resolist.add(abilityResolution);
            }
            
            // get select resolution
            curResolutionSel = mMainCustomItems.get(1).getCustomItemSelIndex();
            // The index comes from the row being rebuilt, so it must be below
            // mainAbilityItems.size() or the get below throws IndexOutOfBoundsException.
            CustomItem resolutionItem = new CustomItem(resolution, curResolutionSel, resolist);
            
            // get selected reslution item
            AbilityItem selAbilityItem = mainAbilityItems.get(curResolutionSel);
            // set framerate item and select default framerate
            for(int k = 0; k < selAbilityItem.getFrameRateList().size(); k++){
                // A default of 30 becomes "30" and is looked up. If the default is not in the
                // list, the selection stays 0, the first rate.
                if(selAbilityItem.getFrameRateList().get(k).equals(String.valueOf(selAbilityItem.getDefFrameRate()))){// set default value from AbilityItem
                    curFrameRateSel = k;
                }
            }
            CustomItem frameRateItem = new CustomItem(frameRate, curFrameRateSel, selAbilityItem.getFrameRateList());
            // set bitrate item and select default bit rate
            for(int k = 0; k < selAbilityItem.getBiteRateList().size(); k++){
                if(selAbilityItem.getBiteRateList().get(k).equals(String.valueOf(selAbilityItem.getDefBitRate()))){// set default value from AbilityItem
                    curBitRateSel = k;
                }
            }
            CustomItem bitRateItem = new CustomItem(bitRate, curBitRateSel, selAbilityItem.getBiteRateList());
            
            mMainCustomItems.clear();
            mMainCustomItems.add(stremaTypeItem);
            mMainCustomItems.add(resolutionItem);
            mMainCustomItems.add(frameRateItem);
            mMainCustomItems.add(bitRateItem);
        }
        else {                              // stream = sub
            curStreamTypeSel = 0;
            typelist.add(streamTypeSub);
            typelist.add(streamTypeMain);
            CustomItem stremaTypeItem = new CustomItem(streamType, curStreamTypeSel, typelist);
            
            // get subAbilityItems
            ArrayList<AbilityItem> subAbilityItems = getSubAbilityItemsByMainAbility();
            // Sub resolutions follow the main rows' resolution selection through
            // getSubAbilityItemsByMainAbility(), not the applied main setting. If none are found,
            // the sub rows stay as they were.
            if(null == subAbilityItems || subAbilityItems.isEmpty()) {
                return;
            }
            for(int i = 0; i < subAbilityItems.size(); i++) {
                AbilityItem abilityItem = subAbilityItems.get(i);
                if(null == abilityItem) {
                    continue;
                }
                String abilityResolution = abilityItem.getResolution();
                resolist.add(abilityResolution);
            }
            // get select resolution
            curResolutionSel = mSubCustomItems.get(1).getCustomItemSelIndex();
            // The kept sub index was chosen from the list for the earlier main choice, so it must
            // still be below the size of the list just built.
            CustomItem resolutionItem = new CustomItem(resolution, curResolutionSel, resolist);
            
            // get selected reslution item
            AbilityItem selAbilityItem = subAbilityItems.get(curResolutionSel);
            // set framerate item and select default framerate
            for(int k = 0; k < selAbilityItem.getFrameRateList().size(); k++){
                if(selAbilityItem.getFrameRateList().get(k).equals(String.valueOf(selAbilityItem.getDefFrameRate()))){
                    curFrameRateSel = k;
                }
            }
            CustomItem frameRateItem = new CustomItem(frameRate, curFrameRateSel, selAbilityItem.getFrameRateList());
            // set bitrate item and select default bitrate
            for(int k = 0; k < selAbilityItem.getBiteRateList().size(); k++){
                if(selAbilityItem.getBiteRateList().get(k).equals(String.valueOf(selAbilityItem.getDefBitRate()))){
                    curBitRateSel = k;
                }
            }
            CustomItem bitRateItem = new CustomItem(bitRate, curBitRateSel, selAbilityItem.getBiteRateList());
            
            mSubCustomItems.clear();
            mSubCustomItems.add(stremaTypeItem);
            mSubCustomItems.add(resolutionItem);
            mSubCustomItems.add(frameRateItem);
            mSubCustomItems.add(bitRateItem);
        }
    }
    
    /**
     * Same rebuild as updateByResSel, but it keeps the frame-rate and bit-rate selections from
     * rows 2 and 3 instead of resetting them to defaults. The new rows take the selected
     * capability's rate lists by reference.
     */
    public void updateCustomByCurSel() {
        String streamType = "";
        String streamTypeMain = "";
        String streamTypeSub = "";
        String resolution = "";
        String frameRate = "";
        String bitRate = "";
        Resources resources = GlobalApplication.getInstance().getBaseContext().getResources();
        streamType = resources.getString(R.string.preview_custom_stream_type);
        streamTypeMain = resources.getString(R.string.preview_clear);
        streamTypeSub = resources.getString(R.string.preview_fluent);
        resolution = resources.getString(R.string.preview_custom_resolution);
        frameRate = resources.getString(R.string.preview_custom_frame_rate);
        bitRate = resources.getString(R.string.preview_custom_bit_rate);
        
        ArrayList<String> typelist = new ArrayList<String>();
        ArrayList<String> resolist = new ArrayList<String>();
        
        int curStreamTypeSel = 0;
        int curResolutionSel = 0;
        int curFrameRateSel = 0; 
        int curBitRateSel = 0;
        
        if(STREAM_TYPE_MAIN == mStreamSetType) {  // stream = main
            curStreamTypeSel = 1;
            typelist.add(streamTypeSub);
            typelist.add(streamTypeMain);
            CustomItem stremaTypeItem = new CustomItem(streamType, curStreamTypeSel, typelist);
            
            // updata resolution item
            ArrayList<AbilityItem> mainAbilityItems = getMainAbilityItems();
            for(int i = 0; i < mainAbilityItems.size(); i++) {
                AbilityItem abilityItem = mainAbilityItems.get(i);
                if(null == abilityItem) {
                    continue;
                }
                String abilityResolution = abilityItem.getResolution();
                resolist.add(abilityResolution);
            }
            
            // get select resolution
            curResolutionSel = mMainCustomItems.get(1).getCustomItemSelIndex();
            CustomItem resolutionItem = new CustomItem(resolution, curResolutionSel, resolist);
            
            // get selected reslution item
            AbilityItem selAbilityItem = mainAbilityItems.get(curResolutionSel);
            // set framerate item and keep the selected framerate
            curFrameRateSel = mMainCustomItems.get(2).getCustomItemSelIndex();
            // The carried index is stored as it is, so the caller must keep it inside the list.
            // For example, index 2 fits only a list of at least three rates.
            CustomItem frameRateItem = new CustomItem(frameRate, curFrameRateSel, selAbilityItem.getFrameRateList());
            // set bitrate item and keep the selected bit rate
            curBitRateSel = mMainCustomItems.get(3).getCustomItemSelIndex();
            CustomItem bitRateItem = new CustomItem(bitRate, curBitRateSel, selAbilityItem.getBiteRateList());
            
            mMainCustomItems.clear();
            mMainCustomItems.add(stremaTypeItem);
            mMainCustomItems.add(resolutionItem);
            mMainCustomItems.add(frameRateItem);
            mMainCustomItems.add(bitRateItem);
        }
        else {                              // stream = sub
            curStreamTypeSel = 0;
            typelist.add(streamTypeSub);
            typelist.add(streamTypeMain);
            CustomItem stremaTypeItem = new CustomItem(streamType, curStreamTypeSel, typelist);
            
            // get subAbilityItems
            ArrayList<AbilityItem> subAbilityItems = getSubAbilityItemsByMainAbility();
            // An empty list means no sub capability under the selected main resolution; returns
            // without touching the sub rows.
            if(null == subAbilityItems || subAbilityItems.isEmpty()) {
                return;
            }
            for(int i = 0; i < subAbilityItems.size(); i++) {
                AbilityItem abilityItem = subAbilityItems.get(i);
                if(null == abilityItem) {
                    continue;
                }
                String abilityResolution = abilityItem.getResolution();
                resolist.add(abilityResolution);
            }
            // get select resolution
            curResolutionSel = mSubCustomItems.get(1).getCustomItemSelIndex();
            CustomItem resolutionItem = new CustomItem(resolution, curResolutionSel, resolist);
            
            // get selected reslution item
            AbilityItem selAbilityItem = subAbilityItems.get(curResolutionSel);
            // set framerate item and keep the selected framerate
            curFrameRateSel = mSubCustomItems.get(2).getCustomItemSelIndex();
            CustomItem frameRateItem = new CustomItem(frameRate, curFrameRateSel, selAbilityItem.getFrameRateList());
            // set bitrate item and keep the selected bitrate
            curBitRateSel = mSubCustomItems.get(3).getCustomItemSelIndex();
            CustomItem bitRateItem = new CustomItem(bitRate, curBitRateSel, selAbilityItem.getBiteRateList());
            
            mSubCustomItems.clear();
            mSubCustomItems.add(stremaTypeItem);
            mSubCustomItems.add(resolutionItem);
            mSubCustomItems.add(frameRateItem);
            mSubCustomItems.add(bitRateItem);
        }
    }
    
    /**
     * Returns a new list on each call, holding the non-null MAIN_ABILITY entries of mAbilityItems
     * in insertion order. The entries themselves are shared, and main row 1 selections refer to
     * this list's indices.
     */
    public ArrayList<AbilityItem> getMainAbilityItems() {
        ArrayList<AbilityItem> mainAbilityItems = new ArrayList<AbilityItem>();
        for(int i = 0; i < mAbilityItems.size(); i++) {
            AbilityItem abilityItem = mAbilityItems.get(i);
            if((null != abilityItem) && (AbilityItem.MAIN_ABILITY == abilityItem.getAbilityType()) ) {
                mainAbilityItems.add(abilityItem);
            }
        }
        return mainAbilityItems;
    }
    
    /**
     * Looks up the main capability chosen in main row 1 and returns the sub capabilities paired
     * with its mResIndex. Needs mMainCustomItems to hold at least two rows and that selection to
     * be a valid index into getMainAbilityItems(); otherwise get throws IndexOutOfBoundsException.
     */
    public ArrayList<AbilityItem> getSubAbilityItemsByMainAbility() {
        ArrayList<AbilityItem> mainAbilityItems = getMainAbilityItems();
        int mainCurResolutionSel = mMainCustomItems.get(1).getCustomItemSelIndex();
        AbilityItem mainSelAbilityItem = mainAbilityItems.get(mainCurResolutionSel);
        int mainResIndex = mainSelAbilityItem.getResIndex();
        ArrayList<AbilityItem> subAbilityItems = getSubAbilityItemsByMainAbility(mainResIndex);
        return subAbilityItems;
    }
    
    /**
     * Linear filter over all entries: non-null, type 0 (SUB_ABILITY) and paired with the given
     * main index. Returns a new list that may be empty and is never null.
     */
    public ArrayList<AbilityItem> getSubAbilityItemsByMainAbility(int mainResolutionIndex) {
        ArrayList<AbilityItem> subAbilityItems = new ArrayList<AbilityItem>();
        for(int i = 0; i < mAbilityItems.size(); i++) {
            AbilityItem abilityItem = mAbilityItems.get(i);
            if((null != abilityItem) && (0 == abilityItem.getAbilityType()) 
                                    && (mainResolutionIndex == abilityItem.getMainResIndex()) ){
                subAbilityItems.add(abilityItem);
            }
        }
        return subAbilityItems;
    }
    
    /**
     * Holds the currently applied stream settings.
     */
    public class CurentAbility {
        public String mResolution;
        public String mFrameRate;
        public String mBitRate;
        /**
         * For the sub record, matched against sub AbilityItem.mResIndex. For the main record, used
         * as the main index when picking sub capabilities.
         */
        public int mResIndex;
        
        public CurentAbility() {
            mResolution = "";
            mFrameRate = "";
            mBitRate = "";
            mResIndex = 0;
        }
        
        public CurentAbility(String resolution, int resIndex, String frameRate, String bitRate) {
            mResolution = resolution;
            mResIndex = resIndex;
            mFrameRate = frameRate;
            mBitRate = bitRate;
        }
        
        public void setResolution(String resolution) {
            mResolution = resolution;
        }
        
        public String getResolution() {
            return mResolution;
        }
        
        public void setResIndex(int resIndex) {
            mResIndex = resIndex;
        }
        
        public int getResIndex() {
            return mResIndex;
        }
        
        public void setFrameRate(String frameRate) {
            mFrameRate = frameRate;
        }
        
        public String getFrameRate() {
            return mFrameRate;
        }
        
        public void setBitRate(String bitRate) {
            mBitRate = bitRate;
        }
                
        public String getBitRate() {
            return mBitRate;
        }
        
        @Override
        public String toString() {
            String result;
            result = " CurentAbility ---- mResolution : " + mResolution
                    + "\r\n" +"mResIndex : " + mResIndex
                    + "\r\n" +"mFrameRate : " + mFrameRate
                    + "\r\n" +"mBitRate : " + mBitRate
                    + "\r\n";
            return result;
        }
    }
    
    /**
     * Updates both applied records together, and only when all four rates are non-zero; any zero
     * leaves both records as they were. Rates become decimal strings, so 2048 becomes "2048",
     * which matches the lists built by setMainAbilitys and setSubAbilitys. Resolution strings and
     * indices are taken without checks.
     */
    public void refreshCurentAblility(String subResRolution, int subResIndex, int subFrameRate, int subBitRate,
                                      String mainResRolution, int mainResIndex,int mainFrameRate, int mainBitRate ) {
        if( (0 != subFrameRate) && (0 != subBitRate) && (0 != mainFrameRate) && (0 != mainBitRate)) {
        	mCurentMainAbility.setResolution(mainResRolution);
        	mCurentMainAbility.setResIndex(mainResIndex);
        	mCurentMainAbility.setFrameRate(String.valueOf(mainFrameRate));
        	mCurentMainAbility.setBitRate(String.valueOf(mainBitRate));
            
        	mCurentSubAbility.setResolution(subResRolution);
        	mCurentSubAbility.setResIndex(subResIndex);
        	mCurentSubAbility.setFrameRate(String.valueOf(subFrameRate));
        	mCurentSubAbility.setBitRate(String.valueOf(subBitRate));
        }
    }
    
    /**
     * Appends one main capability; a null resolution or rate array adds nothing. Rate arrays are
     * read up to the first zero, so {30, 25, 0, 15} gives ["30","25"] and a leading zero gives an
     * empty list. resIndex is stored as both mMainResIndex and mResIndex, and sub entries pair
     * with that value.
     */
    public void setMainAbilitys(String resolution, int resIndex, int[] frameRates, int[] bitRates, int defFrame, int defBit) {
        if( (null != resolution) && (null != frameRates) && (null != bitRates) ) {
            ArrayList<String> framelist = new ArrayList<String>();
            ArrayList<String> bitlist = new ArrayList<String>();
            for(int i = 0; i < frameRates.length; i++) {
                if(0 != frameRates[i]) {
                    framelist.add(String.valueOf(frameRates[i]));
                }
                else {
                    break;
                }
            }
            for(int i = 0; i < bitRates.length; i++) {
                if(0 != bitRates[i]) {
                    bitlist.add(String.valueOf(bitRates[i]));
                }
                else {
                    break;
                }
            }
            AbilityItem abilityItem = new AbilityItem(resolution, AbilityItem.MAIN_ABILITY, resIndex, resIndex,
                          framelist, bitlist, defFrame, defBit);
             mAbilityItems.add(abilityItem);
        }
    }
     
     /**
      * Appends one sub capability paired with main index mianResIdex, under the same null and
      * zero-terminated rules as setMainAbilitys. Duplicates are not filtered, so each call adds an
      * entry.
      */
     public void setSubAbilitys(int mianResIdex, String resolution, int resIndex, int[] frameRates, int[] bitRates, int defFrame, int defBitRate) {
        if( (null != resolution) && (null != frameRates) && (null != bitRates) ) {
            ArrayList<String> framelist = new ArrayList<String>();
            ArrayList<String> bitlist = new ArrayList<String>();
            for(int i = 0; i < frameRates.length; i++) {
                if(0 != frameRates[i]) {
                    framelist.add(String.valueOf(frameRates[i]));
                }
                else {
                    break;
                }
            }
            for(int i = 0; i < bitRates.length; i++) {
                if(0 != bitRates[i]) {
                    bitlist.add(String.valueOf(bitRates[i]));
                }
                else {
                    break;
                }
            }
            AbilityItem abilityItem = new AbilityItem(resolution, AbilityItem.SUB_ABILITY, mianResIdex, resIndex, 
                                                      framelist, bitlist, defFrame, defBitRate);
            mAbilityItems.add(abilityItem);
        }
    }
    
    /**
     * Copies three references from the other manager: the ability list, the channel and the show
     * flag. The ability list is the same ArrayList, so a later refresh or init on either manager
     * clears it for both. Rows, applied settings and mStreamSetType stay this manager's own.
     */
    public void clonCustomManager(PreviewCustomManager previewCustomManager) {
        setAbilityItems(previewCustomManager.getAbilityItems());
        setCustomControlChnnel(previewCustomManager.getCustomControlChnnel());
        setIsShow(previewCustomManager.getIsShow());
    }
    
    /**
     * @param curentAbility the mCurentSubAbility to set
     */
    public void setCurentSubAbility(CurentAbility curentAbility) {
        this.mCurentSubAbility = curentAbility;
    }
    
    /**
     * @return the mCurentSubAbility
     */
    public CurentAbility getCurentSubAbility() {
        return mCurentSubAbility;
    }
    
    /**
     * @param curentMainAbility the mCurentMainAbility to set
     */
    public void setCurentMainAbility(CurentAbility curentMainAbility) {
        this.mCurentMainAbility = curentMainAbility;
    }
    
    /**
     * @return the mCurentMainAbility
     */
    public CurentAbility getCurentMainAbility() {
        return mCurentMainAbility;
    }

    /**
     * @param abilityItems the mAbilityItems to set
     */
    public void setAbilityItems(ArrayList<AbilityItem> abilityItems) {
        // Stores the caller's list itself, so later clear() calls in refreshCustomManager or
        // initPreviewCustomManager empty it for every holder.
        this.mAbilityItems = abilityItems;
    }

    /**
     * @return the mAbilityItems
     */
    public ArrayList<AbilityItem> getAbilityItems() {
        return mAbilityItems;
    }

    /**
     * @return the mMainCustomItems
     */
    public ArrayList<CustomItem> getMainCustomItems() {
        // Returns the live list that rebuilds clear and refill.
        return mMainCustomItems;
    }

    /**
     * @param customItems the mMainCustomItems to set
     */
    public void setMainCustomItems(ArrayList<CustomItem> customItems) {
        // Replaces the list object, so later rebuilds clear and refill the caller's list.
        // updateByResSel and updateCustomByCurSel expect it to hold four rows in order.
        this.mMainCustomItems = customItems;
    }

    /**
     * @return the mSubCustomItems
     */
    public ArrayList<CustomItem> getSubCustomItems() {
        return mSubCustomItems;
    }

    /**
     * @param subCustomItems the mSubCustomItems to set
     */
    public void setSubCustomItems(ArrayList<CustomItem> subCustomItems) {
        // Same rules as setMainCustomItems, applied to the sub rows.
        this.mSubCustomItems = subCustomItems;
    }

    /**
     * @param channel the mChannel to set
     */
    public void setCustomControlChnnel(Channel channel) {
        this.mChannel = channel;
    }

    /**
     * @return the mChannel
     */
    public Channel getCustomControlChnnel() {
        return mChannel;
    }

    /**
     * @param isShow the mIsShow to set
     */
    public void setIsShow(Boolean isShow) {
        // mIsShow is a boxed Boolean; a null passed here is returned unchanged by getIsShow.
        this.mIsShow = isShow;
    }

    /**
     * @return the mIsShow
     */
    public Boolean getIsShow() {
        return mIsShow;
    }

    /**
     * @param streamSetType the mStreamSetType to set
     */
    public void setStreamSetType(int streamSetType) {
        // Any value other than STREAM_TYPE_MAIN makes the update methods rebuild the sub rows.
        this.mStreamSetType = streamSetType;
    }

    /**
     * @return the mStreamSetType
     */
    public int getStreamSetType() {
        return mStreamSetType;
    }

    @Override
    public String toString() {
        // Returns an empty string; CurentAbility.toString is the one that prints the applied
        // settings.
        return "";
    }
}
