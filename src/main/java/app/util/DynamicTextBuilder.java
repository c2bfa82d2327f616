/*
 * Builds styled timeline text for customer activity entries in a TextView. The span factories wrap
 * a label as "icon " + label + " ", draw an arrow image over the word "icon" and attach a
 * TimelineClickableSpan, a PolicyLinkSpan or a color span. appendInteractionText and
 * appendDynamicJsonText pick those pieces by an integer category and append them into a cleared
 * TextView, parsing the entry's JSON description where needed. getAttachmentName and
 * getDialDuration pull single fields out of that JSON, and getActionIconRes maps the same category
 * numbers to drawables.
 */
package app.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.calvivik.m.Message.ActiveViewProposal;
import com.calvivik.m.Message.ProposalMessageModel;
import com.calvivik.m.customer.db.CustomerInteractionV2;
import com.calvivik.m.customer.entity.ActiveCustomerCreate;
import com.calvivik.m.customer.entity.AttachmentBean;
import com.calvivik.m.customer.entity.BeanDialPhone;
import com.calvivik.m.customer.entity.CustomerPolicy;
import com.calvivik.m.customer.net.json.CustomerDynamicJson;
import com.sunglink.jdzyj.R;

public class DynamicTextBuilder {

    /**
     * 创建一个 Icon 点击
     *
     * @param text 当前被点击的文字
     * @param linkType 点击的动态类型
     * @param linkData 点击时携带的数据，例如：高亮客户姓名，携带客户ID
     */
    public static SpannableString createIconLinkSpan(Context activity, String text,
            int linkType, String linkData) {
        // The text becomes "icon " + text + " ". The image replaces characters 0 to 3 (the word
        // "icon") and the click span runs from 5 to the end. For example, text "AB" gives "icon AB
        // ", with the image on 0-4 and the link on 5-8 over "AB ", so the space at index 4 carries
        // no span.
        CenterImageSpan imageSpan = new CenterImageSpan(activity, R.drawable.grey_arrow_right);
        String iconText = "icon " + text + " ";
        SpannableString spannableString = new SpannableString(iconText);
        // The offsets are fixed to the five-character prefix, so the prefix string and these
        // indices must change together.
        spannableString.setSpan(new TimelineClickableSpan(activity, linkType, linkData), 5,
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString createSpan(Context activity, String text, int linkType,
            String linkData, Object data, boolean clickable) {
        // The span always covers the whole text. When clickable, a PolicyLinkSpan gets the
        // category, the id and the extra data. Otherwise only the theme's primary color is
        // applied, and linkType, linkData and data have no effect.
        SpannableString spannableString = new SpannableString(text);
        if (clickable) {
            spannableString.setSpan(
                    new PolicyLinkSpan(activity, linkType, linkData, data),
                    0, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(
                    new ForegroundColorSpan(ThemeUtils.getPrimaryColor(activity)),
                    0, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        return spannableString;
    }

    public static SpannableString createProposalSpan(Context activity, String text, int linkType, ProposalMessageModel message) {
        // 图片
        CenterImageSpan imageSpan = new CenterImageSpan(activity, R.drawable.grey_arrow_right);

        // Same layout as createIconLinkSpan, but the click span's link data is the message's trace
        // URL, and the whole message is attached through setData for the click handler.
        String iconText = "icon " + text + " ";
        SpannableString spannableString = new SpannableString(iconText);
        TimelineClickableSpan timelineClickableSpan = new TimelineClickableSpan(activity, linkType, message.getTraceURL());
        timelineClickableSpan.setData(message);
        spannableString.setSpan(timelineClickableSpan, 5, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 创建一个没有点击的时间线Icon文本
     */
    public static SpannableString createIconSpan(Context activity, String text) {
        // Same "icon " + text + " " layout with the arrow image over the first four characters,
        // but no click handling is attached to the text.
        CenterImageSpan imageSpan = new CenterImageSpan(activity, R.drawable.grey_arrow_right);
        String iconText = "icon " + text + " ";
        SpannableString spannableString = new SpannableString(iconText);
        spannableString.setSpan(null, 5, spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static String getAttachmentName(String json) {
        if(TextUtils.isEmpty(json)){
            return "";
        }
        // Returns an empty string when the JSON is empty, parses to null, has an empty name or the
        // getter throws, so the result is never null and can be appended directly.
        AttachmentBean attachmentBean = JsonUtils.fromJson(json, AttachmentBean.class);
        if (attachmentBean != null) {
            try {
                if (!TextUtils.isEmpty(attachmentBean.getAttaName())) {
                    return attachmentBean.getAttaName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String getDialDuration(String json) {
        if(TextUtils.isEmpty(json)){
            return "";
        }
        // Same fallback rules as getAttachmentName, reading the talk time instead.
        BeanDialPhone beanDialPhone = JsonUtils.fromJson(json, BeanDialPhone.class);
        if (beanDialPhone != null) {
            try {
                if (!TextUtils.isEmpty(beanDialPhone.getTalkTime())) {
                    return beanDialPhone.getTalkTime();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 客户动态详情
     * 根据不同的交互类型进行Textview的绘制
     */
    public static void appendInteractionText(final Context activity, CustomerInteractionV2 interaction,
                                             int category, ProposalMessageModel message, TextView textView) {

        // Each call rebuilds the view's whole content. The view is checked, given the pressed
        // highlight color and cleared, then always starts with the "您 " prefix before the
        // category-specific parts.
        if (textView == null) {
            throw new RuntimeException("textview should not be null");
        }
        textView.setHighlightColor(activity.getResources().getColor(R.color.home_click_bg_pressed));
        // Clearing matters because every branch below only appends; without it, text from an
        // earlier call on the same view would stay in front.
        textView.setText("");
        textView.append("您 ");

        // Categories not listed leave only the prefix. Link types passed below are 1 with customer
        // names, 2 with attachment names, 3 with notes, 4 with proposals, 6 with the proposal time
        // span and 7 with policies.
        switch (category) {
            case 0:
                // A description that parses with state 1 is shown as a bulk import without a link;
                // for example, a count of 12 gives "导入了12个客户". The early return also skips the
                // long-click listener set at the end.
                if (!TextUtils.isEmpty(interaction.getDescription())) {
                    ActiveCustomerCreate customer = JsonUtils.fromJson(interaction.getDescription(), ActiveCustomerCreate.class);
                    if (customer.getState() == 1) {
                        textView.append(createIconSpan(activity, "导入了" + customer.getCount() + "个客户"));
                        return;
                    }
                }
                // Otherwise, including when the description is empty, the entry links the customer
                // name with the customer uuid.
                textView.append(createIconLinkSpan(activity, interaction.getCustomerName(), 1, interaction.getCustomerUuid()));
                break;
            case 3:
                ProposalMessageModel messageModel = new ProposalMessageModel();
                ActiveViewProposal viewProposal = new ActiveViewProposal();
                // With an empty description, the freshly constructed ActiveViewProposal and
                // ProposalMessageModel are used unfilled, so the title comes from their default
                // proposal name.
                if (!TextUtils.isEmpty(interaction.getDescription())) {
                    viewProposal = JsonUtils.fromJson(interaction.getDescription(), ActiveViewProposal.class);
                    // Copies the viewed proposal's id, URL, name and category into the model that
                    // becomes the click span's data.
                    messageModel.setID(viewProposal.getProposalId());
                    messageModel.setContentURL(viewProposal.getProposalUrl());
                    messageModel.setProposalName(viewProposal.getProposalName());
                    messageModel.setCategory(viewProposal.getCategory());
                }
                textView.append(createProposalSpan(activity, "【" + viewProposal.getProposalName() + "】", 4, messageModel));
                if (!TextUtils.isEmpty(interaction.getCustomerName())) {
                    textView.append(createIconLinkSpan(activity, interaction.getCustomerName(), 1, interaction.getCustomerUuid()));
                }

                break;
            case 5:
                // The customer link is added only for a non-empty name, and the note link (type 3)
                // carries the customer uuid rather than a note id.
                if (!TextUtils.isEmpty(interaction.getCustomerName())) {
                    textView.append(createIconLinkSpan(activity, interaction.getCustomerName(), 1, interaction.getCustomerUuid()));
                }
                textView.append(createIconLinkSpan(activity, "笔记", 3, interaction.getCustomerUuid()));
                break;
            case 6:
                if (!TextUtils.isEmpty(interaction.getCustomerName())) {
                    textView.append(createIconLinkSpan(activity, interaction.getCustomerName(), 1, interaction.getCustomerUuid()));
                }
                // Same layout as case 5, with the edit-note wording.
                textView.append(createIconLinkSpan(activity, "修改笔记", 3,
                        interaction.getCustomerUuid()));
                break;
            case 1:
                if (!TextUtils.isEmpty(interaction.getCustomerName())) {
                    textView.append(createIconLinkSpan(activity, interaction.getCustomerName(), 1, interaction.getCustomerUuid()));
                }
                // The label stays the plain word when the description is empty or names no policy;
                // otherwise the name is wrapped in 【】. The type 7 link carries the customer uuid.
                String policyMessage = "保单";
                if (!TextUtils.isEmpty(interaction.getDescription())) {
                    CustomerPolicy policy = JsonUtils.fromJson(interaction.getDescription(), CustomerPolicy.class);
                    if (!TextUtils.isEmpty(policy.getPolicyName())) {
                        policyMessage = "保单【" + policy.getPolicyName() + "】";
                    }
                }
                textView.append(createIconLinkSpan(activity, policyMessage, 7, interaction.getCustomerUuid()));
                break;
            case 2:
                if (!TextUtils.isEmpty(interaction.getCustomerName())) {
                    textView.append(createIconLinkSpan(activity, interaction.getCustomerName(), 1, interaction.getCustomerUuid()));
                }
                // Mirrors case 1 with the edit wording.
                String modifyPolicyMessage = "编辑保单";
                if (!TextUtils.isEmpty(interaction.getDescription())) {
                    CustomerPolicy policy = JsonUtils.fromJson(interaction.getDescription(), CustomerPolicy.class);
                    if (!TextUtils.isEmpty(policy.getPolicyName())) {
                        modifyPolicyMessage = "编辑保单【" + policy.getPolicyName() + "】";
                    }
                }
                textView.append(createIconLinkSpan(activity, modifyPolicyMessage, 7, interaction.getCustomerUuid()));
                break;
            case 8:
                if (!TextUtils.isEmpty(interaction.getCustomerName())) {
                    textView.append(createIconLinkSpan(activity, interaction.getCustomerName(), 1, interaction.getCustomerUuid()));
                }
                // An empty or unparseable description yields an empty name, so the link then
                // covers only the trailing space of "icon  ".
                textView.append(createIconLinkSpan(activity, getAttachmentName(interaction.getDescription()), 2, interaction.getCustomerUuid()));
                break;
            case 7:
                if (!TextUtils.isEmpty(interaction.getCustomerName())) {
                    textView.append(createIconLinkSpan(activity, interaction.getCustomerName(), 1, interaction.getCustomerUuid()));
                }
                // The duration suffix is added only when a talk time is found; for example,
                // "05:00" yields "拨打了一个电话，通话时长为05:00". The result is icon text with no link.
                String dialDuration = getDialDuration(interaction.getDescription());
                StringBuffer dialMsgSb = new StringBuffer();
                dialMsgSb.append("拨打了一个电话");
                if(!TextUtils.isEmpty(dialDuration)){
                    dialMsgSb.append("，通话时长为" + dialDuration);
                }
                textView.append(createIconSpan(activity, dialMsgSb.toString()));
                break;
            case 9:
                // Like case 3, but without the proposal id and without a customer link.
                ProposalMessageModel makeMessageModel = new ProposalMessageModel();
                ActiveViewProposal makeViewProposal = new ActiveViewProposal();
                if (!TextUtils.isEmpty(interaction.getDescription())) {
                    makeViewProposal = JsonUtils.fromJson(interaction.getDescription(), ActiveViewProposal.class);
                    makeMessageModel.setContentURL(makeViewProposal.getProposalUrl());
                    makeMessageModel.setProposalName(makeViewProposal.getProposalName());
                    makeMessageModel.setCategory(makeViewProposal.getCategory());
                }
                textView.append(createProposalSpan(activity, "【" + makeViewProposal.getProposalName() + "】", 4, makeMessageModel));
                break;
            case 4:
                // Built from the message argument rather than the interaction: the proposal title,
                // an optional customer link using the message's customer ID, then the formatted
                // time span as a type 6 link. With a null message only the prefix remains.
                if (message != null) {
                    textView.append(createProposalSpan(activity, "【" + message.getProposalName() + "】", 4, message));
                    if (!TextUtils.isEmpty(message.getCustomerName())) {
                        textView.append(createIconLinkSpan(activity, message.getCustomerName(), 1, message.getCustomerID()));
                    }
                    textView.append(createProposalSpan(activity, DateUtils2.formatTimeSpan(message.getTimeSpan()), 6, message));
                }
                break;
        }

        // Returning true consumes every long press, so the TextView's default long-press handling
        // does not run.
        textView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * 根据交互类型绘制动态摘要文本
     */
    public static void appendDynamicJsonText(Context activity, CustomerDynamicJson json,
            int category, TextView textView) {
        // Unlike appendInteractionText, there is no "您 " prefix. The view is cleared and filled
        // with a fixed action label plus, for some categories, a colored name.
        if (textView == null) {
            throw new RuntimeException("TextView should not be null");
        }
        textView.setHighlightColor(activity.getResources().getColor(R.color.home_click_bg_pressed));
        textView.setText("");
        switch (category) {
            case 0:
                textView.append("新建此客户");
                break;
            case 1:
                textView.append("创建保单");
                // The name is appended only when the JSON, its parsed object and the name are all
                // non-null; otherwise only the label shows. Because clickable is false, createSpan
                // applies only the primary color and ignores the id.
                if (json != null) {
                    CustomerDynamicJson.CustomerActiveJson policyObject = json
                            .objectFromActiveJson;
                    if (policyObject != null) {
                        String policyName = policyObject.policyName;
                        if (policyName != null) {
                            textView.append(
                                    createSpan(activity, policyName, category, policyObject.policyId,
                                            null, false));
                        }
                    }
                }
                break;
            case 2:
                textView.append("编辑保单");
                if (json != null) {
                    CustomerDynamicJson.CustomerActiveJson policyObject = json
                            .objectFromActiveJson;
                    if (policyObject != null) {
                        String policyName = policyObject.policyName;
                        if (policyName != null) {
                            textView.append(
                                    createSpan(activity, policyName, category, policyObject.policyId,
                                            null, false));
                        }
                    }
                }
                break;
            case 3:
                textView.append("发送计划书");
                if (json != null) {
                    CustomerDynamicJson.CustomerActiveJson proposalObject = json.objectFromActiveJson;
                    if (proposalObject != null) {
                        String proposalName = proposalObject.proposalName;
                        if(proposalName != null){
                            // Proposal entries also pass the proposal URL as data, which the
                            // non-clickable branch of createSpan does not use.
                            textView.append(createSpan(activity, proposalName, category, proposalObject.proposalId, proposalObject.proposalUrl, false));
                        }
                    }
                }
                break;
            case 4:
                // This category has no label, so a missing proposal name leaves the view empty.
                if (json != null) {
                    CustomerDynamicJson.CustomerActiveJson proposalObject = json.objectFromActiveJson;
                    if (proposalObject != null) {
                        String proposalName = proposalObject.proposalName;
                        if(proposalName != null){
                            textView.append(createSpan(activity, proposalName, category, proposalObject.proposalId, proposalObject.proposalUrl, false));
                        }
                    }
                }
                break;
            // Category 8 shows only its label. Categories 5, 6 and 7, and any other value, match
            // no case and leave the view empty.
            case 8:
                textView.append("编辑附件");
                break;
            case 9:
                textView.append("创建计划书");
                if (json != null) {
                    CustomerDynamicJson.CustomerActiveJson proposalObject = json.objectFromActiveJson;
                    if (proposalObject != null) {
                        String proposalName = proposalObject.proposalName;
                        if(proposalName != null){
                            textView.append(createSpan(activity, proposalName, category, proposalObject.proposalId, proposalObject.proposalUrl, false));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Maps the same category numbers used by the text builders to an action icon. Categories 1 and
     * 2 share the policy icon, and 5 and 6 share the notes icon.
     */
    public static int getActionIconRes(int actionCategory) {
        // Stays 0 for any unmapped category, so callers get 0 instead of a drawable id.
        int res = 0;
        switch (actionCategory) {
            case 0:
                res = R.drawable.action_mark_customer;
                break;
            case 5:
                res = R.drawable.action_mark_notes;
                break;
            case 6:
                res = R.drawable.action_mark_notes;
                break;
            case 1:
            case 2:
                res = R.drawable.action_mark_policy;
                break;
            case 8:
                res = R.drawable.action_mark_attachment;
                break;
            case 7:
                res = R.drawable.action_mark_dial;
                break;
            case 9:
                res = R.drawable.action_mark_make_proposal;
                break;
            case 3:
                res = R.drawable.action_mark_send_proposal;
                break;
            case 4:
                res = R.drawable.action_mark_response_proposal;
                break;
        }
        return res;
    }
}
