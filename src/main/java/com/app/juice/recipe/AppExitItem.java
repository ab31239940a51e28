/*
 * Holds app-promotion entries as plain records of name, package, icon and description, each
 * starting as an empty string, plus two static lists that the activities share. The static setters
 * replace the list reference rather than copying it, so whoever set a list and whoever reads it
 * through the getter see the same object.
 */
package com.app.juice.recipe;

import java.util.ArrayList;

public class AppExitItem {
    public static class AllLinkData {
        /**
         * Both static lists live for the whole process; Gift_Activity fills the first through
         * setLinkData and ExitActivity fills the second through setAllLinkData.
         */
        public static ArrayList<AllLinkData> front_link_data = new ArrayList<AllLinkData>();
        public static ArrayList<AllLinkData> Exit_link_data = new ArrayList<AllLinkData>();
        String AppDescrption = "";
        String AppName = "";
        String PkgName = "";
        String AppIcon = "";
        public static ArrayList<AllLinkData> getLinkData() {
            return front_link_data;
        }
        public static ArrayList<AllLinkData> getAllLinkData() {
            return Exit_link_data;
        }
        public static void setLinkData(ArrayList<AllLinkData> mlinks) {
            front_link_data = mlinks;
        }
        public static void setAllLinkData(ArrayList<AllLinkData> mlinks) {
            Exit_link_data = mlinks;
        }
        public String getAppDescreption() {
            return AppDescrption;
        }
        public String getAppIcon() {
            return AppIcon;
        }
        public String getAppName() {
            return AppName;
        }
        public String getPkgName() {
            return PkgName;
        }
        public void setAppDescreption(String mAppDescrption) {
            this.AppDescrption = mAppDescrption;
        }
        public void setAppIcon(String mAppIcon) {
            this.AppIcon = mAppIcon;
        }
        public void setAppName(String mAppName) {
            this.AppName = mAppName;
        }
        public void setPkgName(String mPkgName) {
            this.PkgName = mPkgName;
        }
    }

}
