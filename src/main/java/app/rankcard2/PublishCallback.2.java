package app.rankcard2;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import pe.b_2;
import pe.d_2;
import pe.p_2;

import app.model.ApiResponse;

/**
 * Handles the load result for RankCardPublishFragment2. It restores the toggles from the saved
 * record and installs CreateClickListener when there is no record, or ModifyClickListener when one
 * exists.
 */
class PublishCallback implements d_2<ApiResponse> {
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

    PublishCallback(RankCardPublishFragment2 fragment, int grade, String email, String md5Password, int syllabusId) {
        this.fragment = fragment;
        this.grade = grade;
        this.email = email;
        this.md5Password = md5Password;
        this.syllabusId = syllabusId;
    }

    @Override
    public void a(b_2 call, Throwable th) {
        System.out.println("6666");
        // 8 is View.GONE.
        this.fragment.progressBar.setVisibility(8);
        Log.d("failure", th.getMessage());
        // While connected, the failure is shown as a server error, otherwise as a lost connection.
        // Nothing is shown once the fragment is detached.
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            if (this.fragment.getActivity() == null) {
                return;
            }
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.fragment.getActivity(), R.string.server_error, 0).show();
            return;
        }
        if (this.fragment.getActivity() == null) {
            return;
        }
        Toast.makeText(this.fragment.getActivity(), R.string.internet_disconnected, 0).show();
    }

    @Override
    public void b(b_2<ApiResponse> call, p_2<ApiResponse> response) {
        System.out.println("000000");
        if (response.e()) {
            System.out.println("11111");
            ApiResponse apiResponse = response.a();
            if (apiResponse != null) {
                System.out.println("22222");
                if (apiResponse.getStatusCode().intValue() == 200) {
                    this.fragment.progressBar.setVisibility(8);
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
                        this.fragment.submitButton.setOnClickListener(new CreateClickListener(this));
                    } else {
                        // A record exists. Its values are applied only if it belongs to the
                        // selected subject, but the button switches to modify either way.
                        this.fragment.savedSubjectId = apiResponse.getMsg().getSubjectId().intValue();
                        System.out.println(this.fragment.savedSubjectId + " " + this.fragment.subjectId);
                        if (this.fragment.savedSubjectId == this.fragment.subjectId) {
                            System.out.println("ccccc");
                            // loadedId is the record ModifyClickListener updates. When the
                            // subjects differ, it keeps its earlier value, which is 0 if never
                            // set.
                            this.fragment.loadedId = apiResponse.getMsg().getLoadedId().intValue();
                            // A null value leaves both the field and the toggle unchanged. A value
                            // of 0 or 1 sets the toggle; any other value is stored in the field
                            // while the toggle stays as it was.
                            if (apiResponse.getMsg().getPt1Flag() != null) {
                                this.fragment.pt1Flag = apiResponse.getMsg().getPt1Flag().intValue();
                                if (this.fragment.pt1Flag == 0) {
                                    this.fragment.wa1CheckBox.setChecked(false);
                                } else if (this.fragment.pt1Flag == 1) {
                                    this.fragment.wa1CheckBox.setChecked(true);
                                }
                            }
                            if (apiResponse.getMsg().getPt2Flag() != null) {
                                this.fragment.pt2Flag = apiResponse.getMsg().getPt2Flag().intValue();
                                if (this.fragment.pt2Flag == 0) {
                                    this.fragment.wa2CheckBox.setChecked(false);
                                } else if (this.fragment.pt2Flag == 1) {
                                    this.fragment.wa2CheckBox.setChecked(true);
                                }
                            }
                            if (apiResponse.getMsg().getPt3Flag() != null) {
                                this.fragment.pt3Flag = apiResponse.getMsg().getPt3Flag().intValue();
                                if (this.fragment.pt3Flag == 0) {
                                    this.fragment.wa3CheckBox.setChecked(false);
                                } else if (this.fragment.pt3Flag == 1) {
                                    this.fragment.wa3CheckBox.setChecked(true);
                                }
                            }
                            if (apiResponse.getMsg().getCaFlag() != null) {
                                this.fragment.caFlag = apiResponse.getMsg().getCaFlag().intValue();
                                if (this.fragment.caFlag == 0) {
                                    this.fragment.summativeCheckBox.setChecked(false);
                                } else if (this.fragment.caFlag == 1) {
                                    this.fragment.summativeCheckBox.setChecked(true);
                                }
                            }
                            if (apiResponse.getMsg().getSeFlag() != null) {
                                this.fragment.seFlag = apiResponse.getMsg().getSeFlag().intValue();
                                if (this.fragment.seFlag == 0) {
                                    this.fragment.seCheckBox.setChecked(false);
                                } else if (this.fragment.seFlag == 1) {
                                    this.fragment.seCheckBox.setChecked(true);
                                }
                            }
                            if (apiResponse.getMsg().getNbmFlag() != null) {
                                this.fragment.nbmFlag = apiResponse.getMsg().getNbmFlag().intValue();
                                if (this.fragment.nbmFlag == 0) {
                                    this.fragment.nmCheckBox.setChecked(false);
                                } else if (this.fragment.nbmFlag == 1) {
                                    this.fragment.nmCheckBox.setChecked(true);
                                }
                            }
                            // Switch values follow. Note that getSubjectEnrichmentFlag drives
                            // seSwitch, not seCheckBox.
                            if (apiResponse.getMsg().getPt1Check() != null) {
                                this.fragment.pt1Check = apiResponse.getMsg().getPt1Check().intValue();
                                if (this.fragment.pt1Check == 0) {
                                    this.fragment.wa1Switch.setChecked(false);
                                } else if (this.fragment.pt1Check == 1) {
                                    this.fragment.wa1Switch.setChecked(true);
                                }
                            }
                            if (apiResponse.getMsg().getPt2Check() != null) {
                                this.fragment.pt2Check = apiResponse.getMsg().getPt2Check().intValue();
                                if (this.fragment.pt2Check == 0) {
                                    this.fragment.wa2Switch.setChecked(false);
                                } else if (this.fragment.pt2Check == 1) {
                                    this.fragment.wa2Switch.setChecked(true);
                                }
                            }
                            if (apiResponse.getMsg().getPt3Check() != null) {
                                this.fragment.pt3Check = apiResponse.getMsg().getPt3Check().intValue();
                                if (this.fragment.pt3Check == 0) {
                                    this.fragment.wa3Switch.setChecked(false);
                                } else if (this.fragment.pt3Check == 1) {
                                    this.fragment.wa3Switch.setChecked(true);
                                }
                            }
                            if (apiResponse.getMsg().getCaCheck() != null) {
                                this.fragment.caCheck = apiResponse.getMsg().getCaCheck().intValue();
                                if (this.fragment.caCheck == 0) {
                                    this.fragment.summativeSwitch.setChecked(false);
                                } else if (this.fragment.caCheck == 1) {
                                    this.fragment.summativeSwitch.setChecked(true);
                                }
                            }
                            if (apiResponse.getMsg().getSubjectEnrichmentFlag() != null) {
                                this.fragment.subjectEnrichmentFlag = apiResponse.getMsg().getSubjectEnrichmentFlag().intValue();
                                if (this.fragment.subjectEnrichmentFlag == 0) {
                                    this.fragment.seSwitch.setChecked(false);
                                } else if (this.fragment.subjectEnrichmentFlag == 1) {
                                    this.fragment.seSwitch.setChecked(true);
                                }
                            }
                            if (apiResponse.getMsg().getNbmCheck() != null) {
                                this.fragment.nbmCheck = apiResponse.getMsg().getNbmCheck().intValue();
                                if (this.fragment.nbmCheck == 0) {
                                    this.fragment.nmSwitch.setChecked(false);
                                } else if (this.fragment.nbmCheck == 1) {
                                    this.fragment.nmSwitch.setChecked(true);
                                }
                            }
                        } else {
                            System.out.println("rrrrr");
                        }
                        // Replaces any listener installed by an earlier load.
                        this.fragment.submitButton.setOnClickListener(new ModifyClickListener(this));
                        return;
                    }
                    return;
                }
                return;
            }
            // Reached when response.e() is true but there is no body.
            this.fragment.progressBar.setVisibility(8);
            System.out.println("33333");
            Toast.makeText(this.fragment.getActivity(), R.string.no_data_found, 0).show();
        } else if (response.b() != 400 && response.b() != 401 && response.b() != 204 && response.b() != 402) {
            this.fragment.progressBar.setVisibility(8);
            System.out.println("555555");
            if (response.a() == null) {
                Toast.makeText(this.fragment.getActivity(), R.string.server_error, 0).show();
            }
        } else {
            System.out.println("44444");
            this.fragment.progressBar.setVisibility(8);
            try {
                // 1 is Toast.LENGTH_LONG. The text is the "status" field of the JSON error body; a
                // read or parse failure falls to the catch.
                Toast.makeText(this.fragment.getActivity(), new JSONObject(response.d().M()).getString("status"), 1).show();
                return;
            } catch (Exception exception) {
                Toast.makeText(this.fragment.getActivity(), R.string.server_error, 0).show();
            }
        }
    }
}
