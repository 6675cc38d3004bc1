/*
 * Opens a local SQLite database named by DATABASE_NAME at schema version 6 through
 * SQLiteOpenHelper. The helper runs onCreate when the database file is first created and onUpgrade
 * when the stored version is lower than 6. onCreate builds sixteen tables for assessment
 * questions, question files, teacher grading, log entries and several file stores. onUpgrade drops
 * the same sixteen tables and calls onCreate again, so any upgrade discards every stored row.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * This static field is read only when the constructor passes it to SQLiteOpenHelper, so
     * changing it afterwards does not affect an already created helper.
     */
    public static String DATABASE_NAME = "velammaldigital";
    private Context context;
    public DatabaseHelper(Context context) {
        // A null cursor factory selects the default cursors; raising the version number makes
        // existing installs run onUpgrade, which wipes all tables.
        super(context, DATABASE_NAME, null, 6);
        this.context = context;
    }

    /**
     * Every id INTEGER PRIMARY KEY column is an alias for SQLite's rowid, so inserts that omit id
     * receive an assigned value; VARCHAR columns take text affinity with no length limit.
     */
    public void onCreate(SQLiteDatabase _db) {

        // One row per question: four fixed option slots, each with id, text and image, plus the
        // user's chosen option, answer id and result; quiz-level values such as quiz_name, dates,
        // state, marks and grade are repeated on every question row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS athena_assessment_quiz ("
                +"id INTEGER PRIMARY KEY, "
                +"quiz_id INTEGER, "
                +"quiz_name VARCHAR, "
                +"question_id INTEGER, "
                +"question_description VARCHAR, "
                +"question_image VARCHAR, "
                +"option1_id INTEGER, "
                +"option1_text VARCHAR, "
                +"option1_image VARCHAR, "
                +"option2_id INTEGER, "
                +"option2_text VARCHAR, "
                +"option2_image VARCHAR, "
                +"option3_id INTEGER, "
                +"option3_text VARCHAR, "
                +"option3_image VARCHAR, "
                +"option4_id INTEGER, "
                +"option4_text VARCHAR, "
                +"option4_image VARCHAR, "
                +"user_selected_option_id INTEGER, "
                +"ans_id INTEGER, "
                +"result INTEGER, "
                +"feedback_text VARCHAR, "
                +"feedback_image VARCHAR, "
                +"start_date VARCHAR, "
                +"end_date VARCHAR, "
                +"state VARCHAR, "
                +"marks VARCHAR, "
                +"grade VARCHAR, "
                +" otp VARCHAR, "
                +" playbackinfo VARCHAR "
                +")");

        // Has the same columns as athena_assessment_quiz except otp and playbackinfo, and adds
        // question_type, question_mark, answer_type and desc_text for each question.
        _db.execSQL("CREATE TABLE IF NOT EXISTS athenaplus_assessment ("
                +"id INTEGER PRIMARY KEY, "
                +"quiz_id INTEGER, "
                +"quiz_name VARCHAR, "
                +"question_id INTEGER, "
                +"question_description VARCHAR, "
                +"question_image VARCHAR, "
                +"option1_id INTEGER, "
                +"option1_text VARCHAR, "
                +"option1_image VARCHAR, "
                +"option2_id INTEGER, "
                +"option2_text VARCHAR, "
                +"option2_image VARCHAR, "
                +"option3_id INTEGER, "
                +"option3_text VARCHAR, "
                +"option3_image VARCHAR, "
                +"option4_id INTEGER, "
                +"option4_text VARCHAR, "
                +"option4_image VARCHAR, "
                +"user_selected_option_id INTEGER, "
                +"ans_id INTEGER, "
                +"result INTEGER, "
                +"feedback_text VARCHAR, "
                +"feedback_image VARCHAR, "
                +"start_date VARCHAR, "
                +"end_date VARCHAR, "
                +"state VARCHAR, "
                +"marks VARCHAR, "
                +"grade VARCHAR, "
                +"question_type INTEGER, "
                +"question_mark INTEGER, "
                +"answer_type VARCHAR, "
                +"desc_text VARCHAR "
                +")");

        // Files attached to a question, found by quiz_id and question_id, with file_order giving
        // their sequence.
        _db.execSQL("CREATE TABLE IF NOT EXISTS athenaplus_assessment_files ("
                +"id INTEGER PRIMARY KEY, "
                +"quiz_id INTEGER, "
                +"quiz_name VARCHAR, "
                +"question_id INTEGER, "
                +"file_type VARCHAR, "
                +"file_content VARCHAR, "
                +"file_order INTEGER "
                +")");

        // Same columns as athenaplus_assessment_files plus file_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS athenaplus_assessment_files_teacher_gradingV1 ("
                +"id INTEGER PRIMARY KEY, "
                +"quiz_id INTEGER, "
                +"quiz_name VARCHAR, "
                +"question_id INTEGER, "
                +"file_type VARCHAR, "
                +"file_content VARCHAR, "
                +"file_order INTEGER, "
                +"file_id INTEGER"
                +")");

        // One mark and remark per question; store_mark is text, not a number.
        _db.execSQL("CREATE TABLE IF NOT EXISTS athenaplus_assessment_store_teacher_grading ("
                +"id INTEGER PRIMARY KEY, "
                +"quiz_id INTEGER, "
                +"quiz_name VARCHAR, "
                +"question_id INTEGER, "
                +"question_type INTEGER, "
                +"store_mark VARCHAR, "
                +"remarks VARCHAR "
                +")");

        // A log entry per user, grade, section, date and period, with subject name, subject id and
        // two free-text fields.
        _db.execSQL("CREATE TABLE IF NOT EXISTS add_elog ("
                +"id INTEGER PRIMARY KEY, "
                +"userid INTEGER, "
                +"roleid INTEGER, "
                +"gradeid INTEGER, "
                +"sectionid INTEGER, "
                +"date VARCHAR, "
                +"day VARCHAR, "
                +"period INTEGER, "
                +"subject VARCHAR, "
                +"subjectid INTEGER, "
                +"learningengage VARCHAR, "
                +"activity VARCHAR "
                +")");

        // Holds up to three images per entry in fixed slots, each paired with its own tag column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS add_dlm ("
                +"id INTEGER PRIMARY KEY, "
                +"userid INTEGER, "
                +"roleid INTEGER, "
                +"school_shortname VARCHAR, "
                +"gradeid INTEGER, "
                +"sectionid INTEGER, "
                +"date VARCHAR, "
                +"day VARCHAR, "
                +"note VARCHAR, "
                +"learning_area VARCHAR, "
                +"learning_area_id INTEGER, "
                +"learning_activities VARCHAR, "
                +"home_connect VARCHAR, "
                +"image1 VARCHAR, "
                +"imagetag1 VARCHAR, "
                +"image2 VARCHAR, "
                +"imagetag2 VARCHAR, "
                +"image3 VARCHAR, "
                +"imagetag3 VARCHAR, "
                +"period INTEGER"
                +")");

        // store_creative_corner, store_accomplishments, store_tallera and store_fensario have
        // identical columns: file type, content, image tag and order.
        _db.execSQL("CREATE TABLE IF NOT EXISTS store_creative_corner ("
                +"id INTEGER PRIMARY KEY, "
                +"file_type VARCHAR, "
                +"file_content VARCHAR, "
                +"image_tag VARCHAR, "
                +"file_order INTEGER "
                +")");

        _db.execSQL("CREATE TABLE IF NOT EXISTS store_accomplishments ("
                +"id INTEGER PRIMARY KEY, "
                +"file_type VARCHAR, "
                +"file_content VARCHAR, "
                +"image_tag VARCHAR, "
                +"file_order INTEGER "
                +")");

        _db.execSQL("CREATE TABLE IF NOT EXISTS store_tallera ("
                +"id INTEGER PRIMARY KEY, "
                +"file_type VARCHAR, "
                +"file_content VARCHAR, "
                +"image_tag VARCHAR, "
                +"file_order INTEGER "
                +")");


        _db.execSQL("CREATE TABLE IF NOT EXISTS store_fensario ("
                +"id INTEGER PRIMARY KEY, "
                +"file_type VARCHAR, "
                +"file_content VARCHAR, "
                +"image_tag VARCHAR, "
                +"file_order INTEGER "
                +")");

        // Same as the four tables above but without file_order.
        _db.execSQL("CREATE TABLE IF NOT EXISTS store_developmentportfolio ("
                +"id INTEGER PRIMARY KEY, "
                +"file_type VARCHAR, "
                +"file_content VARCHAR, "
                +"image_tag VARCHAR"
                +")");



        // store_homework, store_ic, store_circular and elog_files share only id, file_type and
        // file_content.
        _db.execSQL("CREATE TABLE IF NOT EXISTS store_homework ("
                +"id INTEGER PRIMARY KEY, "
                +"file_type VARCHAR, "
                +"file_content VARCHAR"
                +")");

        _db.execSQL("CREATE TABLE IF NOT EXISTS store_ic ("
                +"id INTEGER PRIMARY KEY, "
                +"file_type VARCHAR, "
                +"file_content VARCHAR"
                +")");

        _db.execSQL("CREATE TABLE IF NOT EXISTS store_circular ("
                +"id INTEGER PRIMARY KEY, "
                +"file_type VARCHAR, "
                +"file_content VARCHAR"
                +")");


        _db.execSQL("CREATE TABLE IF NOT EXISTS elog_files ("
                +"id INTEGER PRIMARY KEY, "
                +"file_type VARCHAR, "
                +"file_content VARCHAR"
                +")");


    }

    /**
     * The old and new version numbers are ignored; every upgrade drops all tables. This drop list
     * has to match the tables in onCreate, because a table left out here would keep its old
     * schema, since CREATE TABLE IF NOT EXISTS skips tables that already exist.
     */
    public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) {
        _db.execSQL("DROP TABLE IF EXISTS athena_assessment_quiz");
        _db.execSQL("DROP TABLE IF EXISTS athenaplus_assessment");
        _db.execSQL("DROP TABLE IF EXISTS athenaplus_assessment_files");
        _db.execSQL("DROP TABLE IF EXISTS athenaplus_assessment_files_teacher_gradingV1");
        _db.execSQL("DROP TABLE IF EXISTS athenaplus_assessment_store_teacher_grading");
        _db.execSQL("DROP TABLE IF EXISTS add_elog");
        _db.execSQL("DROP TABLE IF EXISTS add_dlm");
        _db.execSQL("DROP TABLE IF EXISTS store_creative_corner");
        _db.execSQL("DROP TABLE IF EXISTS store_accomplishments");
        _db.execSQL("DROP TABLE IF EXISTS store_tallera");
        _db.execSQL("DROP TABLE IF EXISTS store_fensario");
        _db.execSQL("DROP TABLE IF EXISTS store_developmentportfolio");
        _db.execSQL("DROP TABLE IF EXISTS store_homework");
        _db.execSQL("DROP TABLE IF EXISTS store_ic");
        _db.execSQL("DROP TABLE IF EXISTS store_circular");
        _db.execSQL("DROP TABLE IF EXISTS elog_files");
        // Recreates the full schema as empty tables after the drops.
        onCreate(_db);
    }
}
