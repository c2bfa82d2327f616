/*
 * Binds the nine view fields of a ProposalPerson to views looked up by resource id, and clears
 * them again. bind creates an InnerUnbinder whose constructor does every lookup at once, each one
 * required and cast to the field's type. unbind later nulls those same fields and drops the
 * target, so a second unbind fails.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class ProposalPerson$$ViewBinder<T extends ProposalPerson> implements ViewBinder<T>
{
    /**
     * Each call returns a new unbinder, so each bind needs its own matching unbind.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source)
    {
        return new InnerUnbinder<>(target, finder, source);
    }

    public static class InnerUnbinder<T extends ProposalPerson> implements Unbinder
    {
        /**
         * Holds the bound view until unbind; null afterwards is what marks the bindings as
         * cleared.
         */
        public T target;

        public InnerUnbinder(T target, Finder finder, Object source)
        {
            this.target = target;

            // findRequiredViewAsType throws instead of returning null when the id is absent from
            // source or the view has another type; the quoted field name goes into that error
            // text.
            target.root = finder.findRequiredViewAsType(source, R.id.person_root, "field 'root'", LinearLayout.class);
            target.nameModule = finder.findRequiredViewAsType(source, R.id.person_module_name, "field 'nameModule'", RelativeLayout.class);
            target.sexModule = finder.findRequiredViewAsType(source, R.id.person_module_sex, "field 'sexModule'", RelativeLayout.class);
            target.ageModule = finder.findRequiredViewAsType(source, R.id.person_module_age, "field 'ageModule'", RelativeLayout.class);
            target.nameInput = finder.findRequiredViewAsType(source, R.id.person_name_input, "field 'nameInput'", EditText.class);
            target.radioMale = finder.findRequiredViewAsType(source, R.id.person_radio_male, "field 'radioMale'", RadioCell.class);
            target.radioFemale = finder.findRequiredViewAsType(source, R.id.person_radio_female, "field 'radioFemale'", RadioCell.class);
            target.btnAge = finder.findRequiredViewAsType(source, R.id.person_age, "field 'btnAge'", TextView.class);
            target.btnBirthday = finder.findRequiredViewAsType(source, R.id.person_birthday, "field 'btnBirthday'", TextView.class);
        }

        @Override
        public void unbind()
        {
            T target = this.target;
            // A second unbind finds the target already nulled by the first and fails here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.root = null;
            target.nameModule = null;
            target.sexModule = null;
            target.ageModule = null;
            target.nameInput = null;
            target.radioMale = null;
            target.radioFemale = null;
            target.btnAge = null;
            target.btnBirthday = null;

            // Cleared last so every later unbind call hits the guard above.
            this.target = null;
        }
    }
}
