/*
 * Turns the reply to a term-two rank-card load into fragment state. The reply can have no saved
 * record, a record for the selected subject, or a record for another subject; only the matching
 * subject copies flags into the fragment's fields and toggles and sets loadedId. Failures, non-200
 * body statuses, empty bodies and HTTP error codes hide the progress bar and show a toast instead.
 * The listeners installed on the submit button are given this callback, so one instance serves
 * both the load and the later submit.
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
 * Handles the load result for RankCardPublishFragment2. It restores the toggles from the saved
 * record and installs CreateClickListenerTerm2 when there is no record, or ModifyClickListenerTerm2 when one
 * exists.
 */
class PublishCallbackTerm2 implements Callback<ApiResponse> {
    /**
     * The callback returns nothing; every result is written straight into this fragment's views
     * and package-visible fields.
     */
    final RankCardPublishFragment2 fragment;
    /**
     * grade, email, md5Password and syllabusId are fixed when the load is sent, and the listeners
     * submit with them. Role, section, subject, year and both school ids are read from the
     * fragment at click time.
     */
    final int grade;
    final String email;
    final String md5Password;
    final int syllabusId;

    /**
     * Nothing is checked here; the values are stored exactly as the request used them.
     */
    PublishCallbackTerm2(RankCardPublishFragment2 fragment, int grade, String email, String md5Password, int syllabusId) {
        this.fragment = fragment;
        this.grade = grade;
        this.email = email;
        this.md5Password = md5Password;
        this.syllabusId = syllabusId;
    }

    /**
     * The progress bar is hidden before the detached check, so it is cleared even when no toast
     * can be shown.
     */
    @Override
    public void onFailure(Call call, Throwable th) {
        System.out.println("6666");
        this.fragment.progressBar.setVisibility(View.GONE);
        // String.valueOf turns a null message into the text "null" for the log.
        Log.d("failure", String.valueOf(th.getMessage()));
        // While connected, the failure is shown as a server error, otherwise as a lost connection.
        // Nothing is shown once the fragment is detached.
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            if (this.fragment.getActivity() == null) {
                return;
            }
            Toast.makeText(this.fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The offline path repeats the detached check because the connected branch returned before
        // reaching it.
        if (this.fragment.getActivity() == null) {
            return;
        }
        Toast.makeText(this.fragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cases are tried in order: detached fragment, successful HTTP with a body, successful HTTP
     * without a body, a failed HTTP code outside 400, 401, 402 and 204, and finally those listed
     * codes, whose error body carries a status text.
     */
    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        System.out.println("000000");
        // Nothing is shown once the fragment is detached.
        if (this.fragment.getActivity() == null) {
            return;
        }
        if (response.isSuccessful()) {
            System.out.println("11111");
            // The null case of the parsed body is handled further down, at the no-data toast.
            ApiResponse apiResponse = response.body();
            if (apiResponse != null) {
                System.out.println("22222");
                // The status code inside the body is separate from the HTTP code; only 200 counts
                // as a load result, and any other value shows the server error below.
                if (apiResponse.getStatusCode().intValue() == 200) {
                    // The bar is hidden here for every 200 result, before either branch changes
                    // the toggles.
                    this.fragment.progressBar.setVisibility(View.GONE);
                    // A null msg means nothing is saved for this selection. Clearing every toggle
                    // also resets to 0, through the fragment's listeners, any field that a
                    // previous load had set to 1. The button then creates a new record.
                    if (apiResponse.getMsg() == null) {
                        System.out.println("FFF");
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
                        this.fragment.submitButton.setOnClickListener(new CreateClickListenerTerm2(this));
                    } else {
                        // A record exists. Its values are applied, and the button switches to
                        // modify, only if it belongs to the selected subject.
                        this.fragment.savedSubjectId = apiResponse.getMsg().getSubjectId().intValue();
                        System.out.println(this.fragment.savedSubjectId + " " + this.fragment.subjectId);
                        // Example: savedSubjectId 12 with subjectId 12 applies the record; 12 with
                        // 15 goes to the else branch and installs the create listener.
                        if (this.fragment.savedSubjectId == this.fragment.subjectId) {
                            System.out.println("ccccc");
                            // loadedId is the record ModifyClickListenerTerm2 updates. When the
                            // subjects differ, the button creates a record instead.
                            this.fragment.loadedId = apiResponse.getMsg().getId().intValue();
                            // A null value leaves both the field and the toggle unchanged. A value
                            // of 0 or 1 sets the toggle; any other value is stored in the field
                            // while the toggle stays as it was.
                            if (apiResponse.getMsg().getIsPt4() != null) {
                                // Checkbox flags map by position: IsPt4 goes to pt1Flag and
                                // wa1CheckBox, IsPt5 to pt2Flag and wa2CheckBox, IsPt6 to pt3Flag
                                // and wa3CheckBox.
                                this.fragment.pt1Flag = apiResponse.getMsg().getIsPt4().intValue();
                                if (this.fragment.pt1Flag == 0) {
                                    this.fragment.wa1CheckBox.setChecked(false);
                                } else if (this.fragment.pt1Flag == 1) {
                                    this.fragment.wa1CheckBox.setChecked(true);
                                }
                            }
                            if (apiResponse.getMsg().getIsPt5() != null) {
                                this.fragment.pt2Flag = apiResponse.getMsg().getIsPt5().intValue();
                                if (this.fragment.pt2Flag == 0) {
                                    this.fragment.wa2CheckBox.setChecked(false);
                                } else if (this.fragment.pt2Flag == 1) {
                                    this.fragment.wa2CheckBox.setChecked(true);
                                }
                            }
                            if (apiResponse.getMsg().getIsPt6() != null) {
                                this.fragment.pt3Flag = apiResponse.getMsg().getIsPt6().intValue();
                                if (this.fragment.pt3Flag == 0) {
                                    this.fragment.wa3CheckBox.setChecked(false);
                                } else if (this.fragment.pt3Flag == 1) {
                                    this.fragment.wa3CheckBox.setChecked(true);
                                }
                            }
                            // The continuous-assessment flag is kept in caFlag and drives
                            // summativeCheckBox.
                            if (apiResponse.getMsg().getIsContinuousAssessment() != null) {
                                this.fragment.caFlag = apiResponse.getMsg().getIsContinuousAssessment().intValue();
                                if (this.fragment.caFlag == 0) {
                                    this.fragment.summativeCheckBox.setChecked(false);
                                } else if (this.fragment.caFlag == 1) {
                                    this.fragment.summativeCheckBox.setChecked(true);
                                }
                            }
                            if (apiResponse.getMsg().getIsSubjectEnrichment() != null) {
                                this.fragment.seFlag = apiResponse.getMsg().getIsSubjectEnrichment().intValue();
                                if (this.fragment.seFlag == 0) {
                                    this.fragment.seCheckBox.setChecked(false);
                                } else if (this.fragment.seFlag == 1) {
                                    this.fragment.seCheckBox.setChecked(true);
                                }
                            }
                            // Notebook maintenance is kept in nbmFlag and drives nmCheckBox.
                            if (apiResponse.getMsg().getIsNoteBookMaintenance() != null) {
                                this.fragment.nbmFlag = apiResponse.getMsg().getIsNoteBookMaintenance().intValue();
                                if (this.fragment.nbmFlag == 0) {
                                    this.fragment.nmCheckBox.setChecked(false);
                                } else if (this.fragment.nbmFlag == 1) {
                                    this.fragment.nmCheckBox.setChecked(true);
                                }
                            }
                            // Switch values follow. Note that getSubjectEnrichment drives
                            // seSwitch, not seCheckBox.
                            if (apiResponse.getMsg().getPt4() != null) {
                                // Switches map by position the same way: Pt4, Pt5 and Pt6 go to
                                // pt1Check, pt2Check and pt3Check and to wa1Switch, wa2Switch and
                                // wa3Switch.
                                this.fragment.pt1Check = apiResponse.getMsg().getPt4().intValue();
                                if (this.fragment.pt1Check == 0) {
                                    this.fragment.wa1Switch.setChecked(false);
                                } else if (this.fragment.pt1Check == 1) {
                                    this.fragment.wa1Switch.setChecked(true);
                                }
                            }
                            if (apiResponse.getMsg().getPt5() != null) {
                                this.fragment.pt2Check = apiResponse.getMsg().getPt5().intValue();
                                if (this.fragment.pt2Check == 0) {
                                    this.fragment.wa2Switch.setChecked(false);
                                } else if (this.fragment.pt2Check == 1) {
                                    this.fragment.wa2Switch.setChecked(true);
                                }
                            }
                            if (apiResponse.getMsg().getPt6() != null) {
                                this.fragment.pt3Check = apiResponse.getMsg().getPt6().intValue();
                                if (this.fragment.pt3Check == 0) {
                                    this.fragment.wa3Switch.setChecked(false);
                                } else if (this.fragment.pt3Check == 1) {
                                    this.fragment.wa3Switch.setChecked(true);
                                }
                            }
                            // ContinuousAssessment is kept in caCheck and drives summativeSwitch.
                            if (apiResponse.getMsg().getContinuousAssessment() != null) {
                                this.fragment.caCheck = apiResponse.getMsg().getContinuousAssessment().intValue();
                                if (this.fragment.caCheck == 0) {
                                    this.fragment.summativeSwitch.setChecked(false);
                                } else if (this.fragment.caCheck == 1) {
                                    this.fragment.summativeSwitch.setChecked(true);
                                }
                            }
                            if (apiResponse.getMsg().getSubjectEnrichment() != null) {
                                this.fragment.seCheck = apiResponse.getMsg().getSubjectEnrichment().intValue();
                                if (this.fragment.seCheck == 0) {
                                    this.fragment.seSwitch.setChecked(false);
                                } else if (this.fragment.seCheck == 1) {
                                    this.fragment.seSwitch.setChecked(true);
                                }
                            }
                            // NoteBookMaintenance is kept in nbmCheck and drives nmSwitch.
                            if (apiResponse.getMsg().getNoteBookMaintenance() != null) {
                                this.fragment.nbmCheck = apiResponse.getMsg().getNoteBookMaintenance().intValue();
                                if (this.fragment.nbmCheck == 0) {
                                    this.fragment.nmSwitch.setChecked(false);
                                } else if (this.fragment.nbmCheck == 1) {
                                    this.fragment.nmSwitch.setChecked(true);
                                }
                            }
                        } else {
                            System.out.println("rrrrr");
                            // Unlike the null-msg branch, the toggles are not cleared here and
                            // loadedId keeps any value from an earlier load; only savedSubjectId
                            // has changed.
                            this.fragment.submitButton.setOnClickListener(new CreateClickListenerTerm2(this));
                            return;
                        }
                        // Replaces any listener installed by an earlier load.
                        this.fragment.submitButton.setOnClickListener(new ModifyClickListenerTerm2(this));
                        return;
                    }
                    // Reached only from the no-record branch; it ends the method before the error
                    // paths below.
                    return;
                }
                // The body arrived but its own status code is not 200, so it is reported as a
                // server error.
                this.fragment.progressBar.setVisibility(View.GONE);
                Toast.makeText(this.fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // Reached when response.isSuccessful() is true but there is no body.
            this.fragment.progressBar.setVisibility(View.GONE);
            System.out.println("33333");
            // Shown as no data found, not as a server error.
            Toast.makeText(this.fragment.getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
        } else if (response.code() != 400 && response.code() != 401 && response.code() != 204 && response.code() != 402) {
            this.fragment.progressBar.setVisibility(View.GONE);
            System.out.println("555555");
            if (response.body() == null) {
                Toast.makeText(this.fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Codes 400, 401 and 402 show the server's own status text with LENGTH_LONG, and fall
            // back to the generic server error.
            System.out.println("44444");
            this.fragment.progressBar.setVisibility(View.GONE);
            try {
                // The text is the "status" field of the JSON error body; a
                // read or parse failure falls to the catch.
                Toast.makeText(this.fragment.getActivity(), new JSONObject(response.errorBody().string()).getString("status"), Toast.LENGTH_LONG).show();
                return;
            } catch (Exception exception) {
                Toast.makeText(this.fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
