/*
 * A key-value row the user taps to choose a value, such as a relation or a profession. The type,
 * set from attributes or setType, decides what getRelation and getExceptedDataIndex return. A
 * BusinessConfig given through setBusinessConfig is read when the view is attached. For the
 * profession type it supplies the default profession: its name fills the value text, and its list
 * later decides which of six profession indices are left out.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.proposal_v2.dao.response.BusinessConfig;
import com.calvivik.m.proposal_v2.interfaces.OnRxClickListener;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.calvivik.m.proposal_v2.widget.base.CompatLinearLayout;
import com.sunglink.jdzyj.R;

import app.res.styleable.ViewStyleables;
import app.model.DictionaryTables;

import java.util.ArrayList;

/**
 * proposal property item view
 */
public class ProposalPropertyItem extends CompatLinearLayout {
    @BindView(R.id.key)
    public TextView keyView;
    @BindView(R.id.value)
    public TextView valueView;
    @BindView(R.id.root)
    public RelativeLayout root;

    public static final int TYPE_RELATION = 1;
    public static final int TYPE_PROFESSION = 2;
    /**
     * 0 means neither relation nor profession, so getRelation returns -1 and getExceptedDataIndex
     * returns an empty list.
     */
    private int type = 0;
    private BusinessConfig businessConfig;
    public Drawable drawableRight;
    public BusinessConfig.ProposalOtherInsured.Profession profession;//默认职业

    public ProposalPropertyItem(Context context) {
        super(context);
    }

    public ProposalPropertyItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The type defaults to 0, which is neither relation nor profession.
        final TypedArray ta = context.obtainStyledAttributes(attrs, ViewStyleables.proposalPropertyItem);
        // keyView and valueView must already be bound when super returns, because setTitle and
        // setValue use them here.
        setTitle(ta.getString(R.styleable.proposalPropertyItem_ppi_title));
        setValue(ta.getString(R.styleable.proposalPropertyItem_ppi_value));
        type = ta.getInt(R.styleable.proposalPropertyItem_ppi_type, 0);
        ta.recycle();
    }

    @Override
    public int setContentView() {
        return R.layout.proposal_v2_pick;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The config must be set before attachment. Setting it later has no effect until the view
        // is attached again.
        if (type == TYPE_PROFESSION) {
            if (businessConfig != null && businessConfig.proposal_other_insured != null && businessConfig.proposal_other_insured.profession != null) {
                setDefaultProfession(businessConfig.proposal_other_insured.profession);
            }
        }
    }

    @Override
    public void onBindView() {
        resetDrawableRight();
    }

    private void resetDrawableRight() {
        drawableRight = getDrawable(R.drawable.ic_arrow_right);
        // setCompoundDrawables draws nothing without bounds, so a fixed box 20 by 40 pixels is set
        // here.
        drawableRight.setBounds(0, 0, 20, 40);
        valueView.setCompoundDrawables(null, null, drawableRight, null);
    }

    public BusinessConfig getBusinessConfig() {
        return businessConfig;
    }

    public void addPropertyChooseListener(OnRxClickListener listener) {
        RxUtils.click(root, listener);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        keyView.setText(title);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    public String getValue() {
        // Surrounding spaces are trimmed, so a shown value of "  x " returns "x".
        return valueView.getText().toString().trim();
    }

    public int getRelation() {
        // Only a relation row maps its trimmed text to a code; every other type gets -1.
        if (type == TYPE_RELATION)
            return DictionaryTables.Lookup.getRelationCode(valueView.getText().toString().trim());
        return -1;
    }

    public void setBusinessConfig(BusinessConfig businessConfig) {
        this.businessConfig = businessConfig;
    }

    private void setDefaultProfession(BusinessConfig.ProposalOtherInsured.Profession profession) {
        this.profession = profession;
        if (valueView != null) {
            String professionName = DictionaryTables.Lookup.getCareerName(profession.defaultValue);
            valueView.setText(professionName);
        }
    }

    /**
     * Starts as true and turns false once code is found in the configured relation list.
     * businessConfig and its nested relation list must be non-null.
     */
    private boolean shouldExceptRelation(int code) {
        boolean shouldExcept = true;
        for (Integer x : businessConfig.proposal_other_insured.relation.list) {
            if (x != null && x == code) shouldExcept = false;
        }
        return shouldExcept;
    }

    /**
     * Codes in the profession list are one-based, so index i matches code i + 1.
     */
    private boolean shouldExceptProfession(int index) {
        boolean shouldExcept = true;
        for (Integer x : profession.list) {
            if (x != null && x == (index + 1)) shouldExcept = false;
        }
        return shouldExcept;
    }

    /**
     * Example: with list [1, 3], indices 1, 3, 4 and 5 are excluded. An empty list excludes all
     * six, while a null profession or list, or a row of another type, yields an empty list.
     */
    public ArrayList<Integer> getExceptedDataIndex() {
        ArrayList<Integer> result = new ArrayList<>();
        if (type == TYPE_PROFESSION) {
            if (profession == null || profession.list == null) return result;
            for (int i = 0; i < 6; i++) {
                if (shouldExceptProfession(i)) result.add(i);
            }
        }
        return result;
    }
}
