/*
 * Keeps a process-wide set of relation codes that are already in use, so a code can be treated as
 * mutually exclusive. Callers record codes with addRelation and release them with removeRelation.
 * getProperRelationByOptionList reads that set to suggest a code, and it treats codes 0 and 1
 * specially and 0–6 as the valid range.
 */
package com.calvivik.m.proposal_v2.manager;

import java.util.HashSet;
import java.util.List;

/**
 * 关系管理类
 * 记录已存在的关系，用于关系互斥管理
 */
public class RelationManager {

    private static RelationManager instance;

    /**
     * The instance is created on the first call under the class lock and returned on every later
     * call, so all callers share one set.
     */
    public static RelationManager getInstance() {
        if (instance == null) {
            synchronized (RelationManager.class) {
                if (instance == null) {
                    instance = new RelationManager();
                }
            }
        }
        return instance;
    }

    public void addRelation(int relation) {
        // The set ignores duplicates, so adding 1 twice and then removing it once leaves 1
        // unrecorded.
        existedRelation.add(relation);
    }

    public boolean checkIfMyselfExist() {
        return existedRelation.contains(0);
    }

    /**
     * 根据选项列表和指定的关系，返回合适的关系
     */
    public int getProperRelationByOptionList(List<Integer> options, int intent) {
        // 无选项列表时，按已存在的关系给出默认值
        if (options == null) {
            // 如果intent指定了，就使用它的
            if (intent >= 0 && intent <= 6) {
                return intent;
            }
            boolean myselfExist = checkIfMyselfExist();
            boolean coupleExist = checkIfCoupleExist();
            // If relation 0 is recorded, falls back to 1, or to 2 when 1 is recorded too;
            // otherwise 0 is free.
            if (myselfExist) {
                return coupleExist ? 2 : 1;
            }
            return 0;
        }
        // With an option list, any intent outside 0–6 yields 0 without consulting the recorded
        // set.
        if (!(intent >= 0 && intent <= 6)) {
            return 0;
        }
        // If 0 is taken, the loop skips a leading 1 only when 1 is also recorded. Otherwise it
        // returns the first option it sees. For example, options [1, 3] with 1 recorded give 3,
        // while options [1] give 2.
        if (intent == 0) {
            boolean myselfExist = checkIfMyselfExist();
            if (!myselfExist) {
                return intent;
            }
            for (int i : options) {
                if (i == 1) {
                    if (checkIfCoupleExist()) {
                        continue;
                    }
                    return 1;
                }
                return i;
            }
            return 2;
        }
        // When 1 is taken, the same scan as for intent 0 runs.
        if (intent == 1) {
            boolean coupleExist = checkIfCoupleExist();
            if (!coupleExist) {
                return intent;
            }
            for (int i : options) {
                if (i == 1) {
                    if (checkIfCoupleExist()) {
                        continue;
                    }
                    return 1;
                }
                return i;
            }
            return 2;
        }
        // Intents 2 to 6 are returned as given, even when they are already recorded.
        return intent;
    }

    public boolean checkIfCoupleExist() {
        return existedRelation.contains(1);
    }

    public boolean checkExist(int intent) {
        return existedRelation.contains(intent);
    }

    private HashSet<Integer> existedRelation = new HashSet<>();

    public void removeRelation(int relation) {
        existedRelation.remove(relation);
    }

    private RelationManager() {
    }
}
