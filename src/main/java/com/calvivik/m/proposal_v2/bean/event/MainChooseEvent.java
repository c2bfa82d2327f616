package com.calvivik.m.proposal_v2.bean.event;

import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.dao.response.TouDanInfo;

import java.util.List;

/**
 * Posted when a main product was chosen: the main product with its automatic riders, and the
 * product's online-insurance info.
 */
public class MainChooseEvent {

    public List<InsuranceEntity> list;
    public TouDanInfo touDanInfo;
}
