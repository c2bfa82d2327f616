/*
 * Holds a main product's insured-count limits plus, in ProposalOtherInsured, the allowed value
 * lists and defaults for extra insured persons. The copy constructors cascade: BusinessConfig's
 * copy builds a new ProposalOtherInsured, which builds new Age, Sex, Relation and Profession
 * holders with fresh lists, so a copy shares no mutable object with its source. ProposalEntity's
 * deep copy relies on this to snapshot a draft.
 */
package com.calvivik.m.proposal_v2.dao.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Multi-insured rules of a main product: how many insured persons a proposal may have and which
 * age/sex/relation/profession values the extra insured persons may take.
 */
public class BusinessConfig implements Serializable {

    /**
     * Counts of insured persons; both stay 0 when not set.
     */
    public int proposal_maxInsured;
    public int proposal_minInsured;
    /**
     * 1 when the product allows more than one insured person.
     */
    public int proposal_supportMultipleInsured;
    public ProposalOtherInsured proposal_other_insured;

    public BusinessConfig() {
    }

    /**
     * Deep copy; a null source gives an empty config.
     */
    public BusinessConfig(BusinessConfig other) {
        if (other == null) {
            return;
        }
        proposal_maxInsured = other.proposal_maxInsured;
        proposal_minInsured = other.proposal_minInsured;
        proposal_supportMultipleInsured = other.proposal_supportMultipleInsured;
        // Null stays null; otherwise a nested copy is built, so editing the copy's lists leaves
        // the source untouched.
        proposal_other_insured = other.proposal_other_insured == null ? null
                : new ProposalOtherInsured(other.proposal_other_insured);
    }

    public static class ProposalOtherInsured implements Serializable {

        public Age age;
        public Sex sex;
        public Relation relation;
        public Profession profession;

        public ProposalOtherInsured() {
        }

        /**
         * Unlike the outer copy constructor, this one needs a non-null source; the outer one calls
         * it only after its own null check.
         */
        public ProposalOtherInsured(ProposalOtherInsured other) {
            if (other.age != null) {
                age = new Age();
                // new ArrayList copies the elements, which are Strings or Integers and cannot
                // change, so one level of copying is enough; a null list stays null.
                age.range = other.age.range == null ? null : new ArrayList<>(other.age.range);
                age.defaultValue = other.age.defaultValue;
            }
            if (other.sex != null) {
                sex = new Sex();
                sex.list = other.sex.list == null ? null : new ArrayList<>(other.sex.list);
                sex.defaultValue = other.sex.defaultValue;
            }
            if (other.relation != null) {
                relation = new Relation();
                relation.list = other.relation.list == null ? null : new ArrayList<>(other.relation.list);
                relation.defaultValue = other.relation.defaultValue;
            }
            if (other.profession != null) {
                profession = new Profession();
                profession.list = other.profession.list == null ? null : new ArrayList<>(other.profession.list);
                profession.defaultValue = other.profession.defaultValue;
            }
        }

        /**
         * Allowed ages (range = [min, max] as texts) and the default age.
         */
        public static class Age implements Serializable {
            public List<String> range;
            public String defaultValue;
        }

        public static class Sex implements Serializable {
            public List<Integer> list;
            /**
             * Primitive default, so a section with no default set reads 0.
             */
            public int defaultValue;
        }

        public static class Relation implements Serializable {
            public List<Integer> list;
            public int defaultValue;
        }

        public static class Profession implements Serializable {
            public List<Integer> list;
            public int defaultValue;
        }
    }
}
