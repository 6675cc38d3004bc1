/*
 * Handles the response of the published rank card fetch and turns it into form state and submit
 * button behaviour. A 200 body with no msg clears every checkbox and switch and arms a create. A
 * msg for the selected subject copies its id and each non-null flag into the fragment and its
 * widgets, then arms a modify. A msg for another subject arms a create without touching the form.
 * The callback also carries the grade, email, md5Password and syllabusId of the fetch, which the
 * click listeners read back when they submit. Other outcomes hide the progress bar and, in most
 * branches, show a toast.
 */
package app.rankcard2;

import android.util.Log;
import android.widget.Toast;
import android.view.View;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

/**
 * fetchRankCard creates one instance per fetch. The listeners it installs keep a reference to it,
 * so its fields stay in use after the call completes.
 */
class PublishCallback implements Callback<ApiResponse> {
    /**
     * The widgets and flag fields of this fragment are written directly as the response is
     * applied.
     */
    final RankCardPublishTermOneFragment fragment;
    /**
     * This is the gradeId the fetch used. Both click listeners choose termOneId or
     * termOneIdGrades6To8 from it.
     */
    final int grade;
    final String email;
    final String md5Password;
    /**
     * Both listeners pass this back as the syllabus id, instead of re-reading the fragment's
     * field.
     */
    final int syllabusId;

    PublishCallback(RankCardPublishTermOneFragment fragment, int grade, String email, String md5Password, int syllabusId) {
        this.fragment = fragment;
        this.grade = grade;
        this.email = email;
        this.md5Password = md5Password;
        this.syllabusId = syllabusId;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        System.out.println("000000");
        // Nothing is shown once the fragment is detached.
        if (this.fragment.getActivity() == null) {
            return;
        }
        // isSuccessful() is true for any HTTP 2xx status. The server's own statusCode inside the
        // body is checked separately below.
        if (response.isSuccessful()) {
            System.out.println("11111");
            ApiResponse apiResponse = response.body();
            if (apiResponse != null) {
                System.out.println("22222");
                // Only a body statusCode of 200 reaches the form. Any other value hides the bar
                // and shows the server error toast.
                if (apiResponse.getStatusCode() == 200) {
                    this.fragment.progressBar.setVisibility(View.GONE);
                    // A null msg is the case with no record for this selection. Every widget is
                    // reset and submitting will create a record.
                    if (apiResponse.getMsg() == null) {
                        System.out.println("FFF");
                        // Unchecking a widget that was checked fires its bindViews listener, which
                        // resets the matching flag to 0. A widget that is already unchecked fires
                        // nothing, and its flag keeps its current value.
                        this.fragment.wa1CheckBox.setChecked(false);
                        this.fragment.wa2CheckBox.setChecked(false);
                        this.fragment.wa3CheckBox.setChecked(false);
                        this.fragment.summativeCheckBox.setChecked(false);
                        this.fragment.seCheckBox.setChecked(false);
                        this.fragment.nmCheckBox.setChecked(false);
                        this.fragment.wa1Switch.setChecked(false);
                        this.fragment.wa2Switch.setChecked(false);
                        this.fragment.wa3Switch.setChecked(false);
                        this.fragment.summativeSwitch.setChecked(false);
                        this.fragment.seSwitch.setChecked(false);
                        this.fragment.nmSwitch.setChecked(false);
                        // This replaces whatever listener the button had, including a modify
                        // listener left from an earlier load.
                        this.fragment.submitButton.setOnClickListener(new CreateClickListener(this));
                    } else {
                        // The comparison below uses the subject of the record just returned
                        // against the subjectId read from preferences.
                        this.fragment.fetchedSubjectId = apiResponse.getMsg().getSubjectId();
                        System.out.println(this.fragment.fetchedSubjectId + " " + this.fragment.subjectId);
                        // The record's flags load only when its subject matches the selected one.
                        // Otherwise the button creates a record instead of modifying one.
                        if (this.fragment.fetchedSubjectId == this.fragment.subjectId) {
                            System.out.println("ccccc");
                            // This id is stored before ModifyClickListener is installed, and that
                            // listener sends it as the record id.
                            this.fragment.publishedRecordId = apiResponse.getMsg().getId();
                            // Each flag is copied only when its getter is non-null, so a missing
                            // field keeps the fragment's previous value. intValue() turns the
                            // boxed value into the int flag. A value other than 0 or 1 is stored
                            // but leaves the checkbox as it was.
                            if (apiResponse.getMsg().getIsPt1() != null) {
                                this.fragment.isPt1 = apiResponse.getMsg().getIsPt1().intValue();
                                if (this.fragment.isPt1 == 0) {
                                    this.fragment.wa1CheckBox.setChecked(false);
                                } else if (this.fragment.isPt1 == 1) {
                                    this.fragment.wa1CheckBox.setChecked(true);
                                }
                            }
                            if (apiResponse.getMsg().getIsPt2() != null) {
                                this.fragment.isPt2 = apiResponse.getMsg().getIsPt2().intValue();
                                if (this.fragment.isPt2 == 0) {
                                    this.fragment.wa2CheckBox.setChecked(false);
                                } else if (this.fragment.isPt2 == 1) {
                                    this.fragment.wa2CheckBox.setChecked(true);
                                }
                            }
                            if (apiResponse.getMsg().getIsPt3() != null) {
                                this.fragment.isPt3 = apiResponse.getMsg().getIsPt3().intValue();
                                if (this.fragment.isPt3 == 0) {
                                    this.fragment.wa3CheckBox.setChecked(false);
                                } else if (this.fragment.isPt3 == 1) {
                                    this.fragment.wa3CheckBox.setChecked(true);
                                }
                            }
                            // The continuous assessment flag drives summativeCheckBox, and later
                            // summativeSwitch, so the summative widgets carry the ca values.
                            if (apiResponse.getMsg().getIsContinuousAssessment() != null) {
                                this.fragment.isCa = apiResponse.getMsg().getIsContinuousAssessment().intValue();
                                if (this.fragment.isCa == 0) {
                                    this.fragment.summativeCheckBox.setChecked(false);
                                } else if (this.fragment.isCa == 1) {
                                    this.fragment.summativeCheckBox.setChecked(true);
                                }
                            }
                            if (apiResponse.getMsg().getIsSubjectEnrichment() != null) {
                                this.fragment.isSe = apiResponse.getMsg().getIsSubjectEnrichment().intValue();
                                if (this.fragment.isSe == 0) {
                                    this.fragment.seCheckBox.setChecked(false);
                                } else if (this.fragment.isSe == 1) {
                                    this.fragment.seCheckBox.setChecked(true);
                                }
                            }
                            // The note book maintenance flag drives nmCheckBox here and nmSwitch
                            // below.
                            if (apiResponse.getMsg().getIsNoteBookMaintenance() != null) {
                                this.fragment.isNbm = apiResponse.getMsg().getIsNoteBookMaintenance().intValue();
                                if (this.fragment.isNbm == 0) {
                                    this.fragment.nmCheckBox.setChecked(false);
                                } else if (this.fragment.isNbm == 1) {
                                    this.fragment.nmCheckBox.setChecked(true);
                                }
                            }
                            // The plain getters from getPt1 onward feed the ...Enabled fields and
                            // the switches. The getIs... getters above feed the is... fields and
                            // the checkboxes.
                            if (apiResponse.getMsg().getPt1() != null) {
                                this.fragment.pt1Enabled = apiResponse.getMsg().getPt1().intValue();
                                if (this.fragment.pt1Enabled == 0) {
                                    this.fragment.wa1Switch.setChecked(false);
                                } else if (this.fragment.pt1Enabled == 1) {
                                    this.fragment.wa1Switch.setChecked(true);
                                }
                            }
                            if (apiResponse.getMsg().getPt2() != null) {
                                this.fragment.pt2Enabled = apiResponse.getMsg().getPt2().intValue();
                                if (this.fragment.pt2Enabled == 0) {
                                    this.fragment.wa2Switch.setChecked(false);
                                } else if (this.fragment.pt2Enabled == 1) {
                                    this.fragment.wa2Switch.setChecked(true);
                                }
                            }
                            if (apiResponse.getMsg().getPt3() != null) {
                                this.fragment.pt3Enabled = apiResponse.getMsg().getPt3().intValue();
                                if (this.fragment.pt3Enabled == 0) {
                                    this.fragment.wa3Switch.setChecked(false);
                                } else if (this.fragment.pt3Enabled == 1) {
                                    this.fragment.wa3Switch.setChecked(true);
                                }
                            }
                            // getContinuousAssessment fills caEnabled and summativeSwitch.
                            if (apiResponse.getMsg().getContinuousAssessment() != null) {
                                this.fragment.caEnabled = apiResponse.getMsg().getContinuousAssessment().intValue();
                                if (this.fragment.caEnabled == 0) {
                                    this.fragment.summativeSwitch.setChecked(false);
                                } else if (this.fragment.caEnabled == 1) {
                                    this.fragment.summativeSwitch.setChecked(true);
                                }
                            }
                            if (apiResponse.getMsg().getSubjectEnrichment() != null) {
                                this.fragment.subjectEnrichmentEnabled = apiResponse.getMsg().getSubjectEnrichment().intValue();
                                if (this.fragment.subjectEnrichmentEnabled == 0) {
                                    this.fragment.seSwitch.setChecked(false);
                                } else if (this.fragment.subjectEnrichmentEnabled == 1) {
                                    this.fragment.seSwitch.setChecked(true);
                                }
                            }
                            // getNoteBookMaintenance fills nbmEnabled and nmSwitch.
                            if (apiResponse.getMsg().getNoteBookMaintenance() != null) {
                                this.fragment.nbmEnabled = apiResponse.getMsg().getNoteBookMaintenance().intValue();
                                if (this.fragment.nbmEnabled == 0) {
                                    this.fragment.nmSwitch.setChecked(false);
                                } else if (this.fragment.nbmEnabled == 1) {
                                    this.fragment.nmSwitch.setChecked(true);
                                }
                            }
                        } else {
                            System.out.println("rrrrr");
                            // On a mismatch the widgets and flags keep their current values,
                            // unlike the null msg case. The return skips installing the modify
                            // listener, so a submit creates a record for the selected subject.
                            this.fragment.submitButton.setOnClickListener(new CreateClickListener(this));
                            return;
                        }
                        // Installed when msg is present and its subject matches.
                        this.fragment.submitButton.setOnClickListener(new ModifyClickListener(this));
                    }
                } else {
                    this.fragment.progressBar.setVisibility(View.GONE);
                    // A body statusCode other than 200 leaves the listeners and widgets untouched.
                    Toast.makeText(this.fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                // A body whose status code is not 200 arrives here with no change to the form, and
                // the progress bar is hidden with a server error message.
                return;
            }
            // This point is reached by a 2xx response with an empty body.
            this.fragment.progressBar.setVisibility(View.GONE);
            System.out.println("33333");
            Toast.makeText(this.fragment.getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
        } else if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {
            System.out.println("44444");
            this.fragment.progressBar.setVisibility(View.GONE);

            try {
                JSONObject jSONObject = new JSONObject(response.errorBody().string());
                Toast.makeText(this.fragment.getActivity(), jSONObject.getString("status"), Toast.LENGTH_LONG).show();
            } catch (Exception unused) {
                Toast.makeText(this.fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }

        } else {
            // Retrofit leaves body() null for unsuccessful responses, so this branch shows the
            // server error.
            this.fragment.progressBar.setVisibility(View.GONE);
            System.out.println("555555");
            ApiResponse apiResponse = response.body();
            if (apiResponse == null) {
                Toast.makeText(this.fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs when the request could not complete or its response could not be converted.
     */
    @Override
    public void onFailure(Call<ApiResponse> call, Throwable th) {
        System.out.println("6666");
        this.fragment.progressBar.setVisibility(View.GONE);
        Log.d("failure", String.valueOf(th.getMessage()));
        // The result of isConnected() picks the message: true gives the server error and false
        // gives the disconnected notice. The activity is checked before either toast.
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            // No toast is shown when getActivity() returns null.
            if (this.fragment.getActivity() == null) {
                return;
            }
            Toast.makeText(this.fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.fragment.getActivity() == null) {
            return;
        }
        Toast.makeText(this.fragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
    }
}
