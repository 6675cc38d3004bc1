/*
 * Maps a student's profile record from JSON. It covers personal details and each parent's name,
 * qualification, occupation, organisation, annual income and contact number. It also covers a
 * parent email, transport and private driver details, a permanent address, a second language code,
 * an SMS contact number and a profile image string. Every field is private and filled by Gson
 * through reflection, matched by its SerializedName key.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentProfile {
    @Expose
    @SerializedName("firstname")
    private String firstName;
    @Expose
    @SerializedName("lastname")
    private String lastName;
    @Expose
    @SerializedName("dateofbirth")
    private String dateOfBirth;
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("bloodgroup")
    private String bloodGroup;
    @Expose
    @SerializedName("fathername")
    private String fatherName;
    @Expose
    @SerializedName("fatherqualification")
    private String fatherQualification;
    @Expose
    @SerializedName("fatheroccupation")
    private String fatherOccupation;
    @Expose
    @SerializedName("fatherorg")
    private String fatherOrg;
    /**
     * Annual incomes are held as strings, so an amount such as 250000 arrives as text and must be
     * parsed before any arithmetic.
     */
    @Expose
    @SerializedName("fatherannualincome")
    private String fatherAnnualIncome;
    @Expose
    @SerializedName("fathercontactno")
    private String fatherContactNo;
    @Expose
    @SerializedName("mothername")
    private String motherName;
    @Expose
    @SerializedName("motherqualification")
    private String motherQualification;
    @Expose
    @SerializedName("motheroccupation")
    private String motherOccupation;
    @Expose
    @SerializedName("motherorg")
    private String motherOrg;
    @Expose
    @SerializedName("motherannualincome")
    private String motherAnnualIncome;
    @Expose
    @SerializedName("mothercontactno")
    private String motherContactNo;
    /**
     * The key emailidoftheparent maps onto the shorter field name parentEmail.
     */
    @Expose
    @SerializedName("emailidoftheparent")
    private String parentEmail;
    @Expose
    @SerializedName("transportdetail")
    private String transportDetail;
    @Expose
    @SerializedName("privatedrivername")
    private String privateDriverName;
    @Expose
    @SerializedName("privatedrivercontactno")
    private String privateDriverContactNo;
    @Expose
    @SerializedName("permanentaddress")
    private String permanentAddress;
    /**
     * The only Integer field in the profile, since every other value is a String, and it is null
     * when the key is absent.
     */
    @Expose
    @SerializedName("secondlanguage")
    private Integer secondLanguage;
    /**
     * The key contactnoforschoolsms is renamed here to schoolSmsContactNo.
     */
    @Expose
    @SerializedName("contactnoforschoolsms")
    private String schoolSmsContactNo;

    @Expose
    @SerializedName("profileimg")
    private String profileImage;
}
