package com.calvivik.m.proposal_v2.event;

import com.calvivik.m.proposal_v2.bean.ApplicantEntity;

/**
 * Posted when the applicant of the proposal changed.
 */
public class ApplicantChangedEvent {

    public ApplicantEntity applicantEntity;

    public ApplicantChangedEvent(ApplicantEntity applicantEntity) {
        this.applicantEntity = applicantEntity;
    }
}
