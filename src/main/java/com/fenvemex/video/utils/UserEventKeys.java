/*
 * Holds event name strings for user actions, grouped by comments per screen, and every value is
 * spelled exactly like its field name. Code that uses these constants receives the string values.
 * Editing a value therefore changes the name passed along, while renaming a field leaves that name
 * unchanged.
 */
package com.fenvemex.video.utils;

public class UserEventKeys {

    //Guidance page
    public static final String Guidance_Photo_Click_V100 = "Guidance_Photo_Click_V100";
    public static final String Guidance_Tryit_Click_V100 = "Guidance_Tryit_Click_V100";
    public static final String Guidance_Skip_Click_V100 = "Guidance_Skip_Click_V100";

    //Home
    public static final String HomePage_Category_Click_V100 = "HomePage_Category_Click_V100";
    /**
     * This key and Material_Show_V115 are the only ones with a suffix other than V100.
     */
    public static final String HomePage_Changeface_Click_V116 = "HomePage_Changeface_Click_V116";
    /**
     * The two Setting_ keys are listed under the Home group, not under a group of their own.
     */
    public static final String Setting_Share_V100 = "Setting_Share_V100";
    public static final String Setting_LanguageChange_V100 = "Setting_LanguageChange_V100";

    //Category
    public static final String Category_Back_V100 = "Category_Back_V100";
    /**
     * These Material_ keys sit under the Category group, not the Material group.
     */
    public static final String Material_Entrance_Get_Click_V100 = "Material_Entrance_Get_Click_V100";
    public static final String Material_Entrance_Video_Click_V100 = "Material_Entrance_Video_Click_V100";
    public static final String Material_Download_Click_V100 = "Material_Download_Click_V100";
    public static final String Material_Play_Click_V100 = "Material_Play_Click_V100";

    //Material
    public static final String Material_ChoosePhoto_Click_V100 = "Material_ChoosePhoto_Click_V100";
    public static final String Material_Share_Click_V100 = "Material_Share_Click_V100";
    public static final String Material_Show_V115 = "Material_Show_V115";

    //Editing
    public static final String Edit_Back_Click_V100 = "Edit_Back_Click_V100";
    public static final String Edit_Reset_Click_V100 = "Edit_Reset_Click_V100";
    public static final String Edit_Rotate_Click_V100 = "Edit_Rotate_Click_V100";
    public static final String Edit_Next_Click_V100 = "Edit_Next_Click_V100";
    public static final String Edit_Save_Click_V100 = "Edit_Save_Click_V100";
    public static final String Edit_Save_Result_V100 = "Edit_Save_Result_V100";

    //Result
    public static final String Edit_Finish_Click_V100 = "Edit_Finish_Click_V100";
    public static final String SavePage_Share_Click_V100 = "SavePage_Share_Click_V100";
    public static final String SavePage_Share_Result_V100 = "SavePage_Share_Result_V100";
    public static final String SavePage_Play_Click_V100 = "SavePage_Play_Click_V100";

    //Mine
    public static final String Mine_Addphoto_V100 = "Mine_Addphoto_V100"; //Add photo
    public static final String Mine_Tryit_V100 = "Mine_Tryit_V100";
    public static final String Mine_Share_V100 = "Mine_Share_V100";
    public static final String Mine_Entrance_Click_V100 = "Mine_Entrance_Click_V100";

    public static final String Mine_Delete_V100 = "Mine_Delete_V100";

    //Network
    public static final String Network_Retry_V100 = "Network_Retry_V100";
    public static final String Network_Setting_Click_V100 = "Network_Setting_Click_V100";


}
