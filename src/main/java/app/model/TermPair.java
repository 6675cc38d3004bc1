/*
 * Bundles the two term reports, term1 as ReportCard and term2 as SecondReportCard, and implements
 * Serializable. Java serialization of an instance also needs both term objects to be serializable,
 * or it throws NotSerializableException.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class
                TermPair implements Serializable {

    @Expose
    @SerializedName("term1")
    private ReportCard term1;

    @Expose
    @SerializedName("term2")
    private SecondReportCard term2;

    public ReportCard getTerm1() {
        return term1;
    }

    public SecondReportCard getTerm2() {
        return term2;
    }

}
