package com.calvivik.m.proposal_v2.ui.function;

import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;

/**
 * One queued recalculation: the product cell and the applicant / insured person its premium is
 * computed for.
 */
public class ExemptTask {

    public InsuranceCellView cellView;
    public Customer applicant;
    public Customer insured;
}
