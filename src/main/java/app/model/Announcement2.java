/*
 * Carries one announcement as Gson reads it from JSON: a title, message, date and reference link
 * as text, plus a list of attached FileEntry2 items.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Announcement2 {
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("message")
        private String message;
        /**
         * The date is kept as the raw JSON string and is not parsed here.
         */
        @Expose
        @SerializedName("date")
        private String date;
        @Expose
        @SerializedName("referenceLink")
        private String referenceLink;
        /**
         * Starts null and stays null when the JSON has no fileList key, so check for null before
         * iterating.
         */
        @Expose
        @SerializedName("fileList")
        private List<FileEntry2> fileList = null;

        public String getDate() {
                return date;
        }

        public List<FileEntry2> getFileList() {
                return fileList;
        }

        public String getMessage() {
                return message;
        }

        public String getReferenceLink() {
                return referenceLink;
        }

        public String getTitle() {
                return title;
        }
}
