/*
 * Validates and saves the user info form. The three inputs are trimmed into the activity's pending
 * fields. Masked phone and ID card values that still match the stored ones are replaced by the
 * stored full values, so an untouched masked field counts as unchanged. The name must contain only
 * characters from U+4E00 to U+9FA5, and the ID card must be 15 digits, or 17 digits plus a digit
 * or x/X. Each rule is checked only for a field that changed, and saveUserInfo runs once the
 * changed fields pass.
 */
package com.lanviria.hotel.view;

import android.text.TextUtils;
import android.view.View;

import com.lanviria.hotel.widget.ToastUtils;

final class UserInfoSaveClickListener implements View.OnClickListener {

    private final UserInfoActivity activity;

    UserInfoSaveClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.pendingIdcard = this.activity.idcardEdit.getText()
                .toString().trim();
        this.activity.pendingName = this.activity.nameEdit.getText().toString()
                .trim();
        // The phone field's text goes into pendingWxNick, and the phone comparison below works on
        // that field.
        this.activity.pendingWxNick = this.activity.phoneText.getText()
                .toString().trim();
        // A masked phone number that still matches the stored one keeps the stored value
        if (!TextUtils.isEmpty(this.activity.pendingWxNick)
                && this.activity.pendingWxNick.contains("*")
                && this.activity.pendingWxNick.length() == this.activity.phone
                        .length()) {
            // For example, stored 12345678901 and shown 123****8901 have the same length and split
            // into 123, empty pieces, and 8901, so the stored number is kept.
            String[] nickArr = this.activity.pendingWxNick.split("\\*");
            // The leading piece only needs to occur somewhere in the stored phone, and the
            // trailing piece must equal its last four characters.
            if (this.activity.phone.contains(nickArr[0])) {
                if (nickArr[nickArr.length - 1]
                        .equals(this.activity.phone.substring(
                                this.activity.phone.length() - 4,
                                this.activity.phone.length()))) {
                    this.activity.pendingWxNick = this.activity.phone;
                }
            }

        }
        // A masked ID card number that still matches the stored one keeps the stored value
        if (!TextUtils.isEmpty(this.activity.pendingIdcard)
                && this.activity.pendingIdcard.contains("*")) {
            // Unlike the phone, no length check is made; for example, stored 123456789012345678
            // and shown 123456***********8 split into 123456 and 8, and both match.
            String[] idcardArr = this.activity.pendingIdcard.split("\\*");
            if (this.activity.idcard.contains(idcardArr[0])) {
                // Only the stored ID's last character is compared, so the shown value must end in
                // exactly one unmasked character.
                if (idcardArr[idcardArr.length - 1].equals(this.activity.idcard
                        .charAt(this.activity.idcard.length() - 1) + "")) {
                    this.activity.pendingIdcard = this.activity.idcard;
                }
            }
        }

        // Only the ID changed, so only the ID pattern is checked; a failure shows a toast and
        // returns without saving.
        if (!TextUtils.equals(this.activity.pendingIdcard,
                this.activity.idcard)
                && TextUtils.equals(this.activity.pendingName, this.activity.name)) {
            if (!this.activity.pendingIdcard
                    .matches("(\\d{15}$)|(\\d{17}([0-9]|[xX])$)")) {
                ToastUtils.makeText(HotelApp.getInstance(),
                        "身份证格式错误", 0).show();
                return;
            }
            activity.saveUserInfo();
            return;
        }
        // Only the name changed, so only the name rule is checked; letters, digits and spaces all
        // fail it.
        if (!TextUtils.equals(this.activity.pendingName, this.activity.name)
                && TextUtils.equals(this.activity.pendingIdcard,
                        this.activity.idcard)) {
            if (!this.activity.pendingName
                    .matches("^[\u4e00-\u9fa5]+$")) {
                ToastUtils.makeText(HotelApp.getInstance(),
                        "姓名输入错误不能使用字母或数字", 0).show();
                return;
            }  
            activity.saveUserInfo();
            return;
        }
        // Both changed: the three branches below choose the message for a bad name, a bad ID, or
        // both; when both are valid, none matches and the save goes ahead.
        if (!TextUtils.equals(this.activity.pendingName, this.activity.name)
                && !TextUtils.equals(this.activity.pendingIdcard,
                        this.activity.idcard)) {

            if (!this.activity.pendingName
                    .matches("^[\u4e00-\u9fa5]+$")
                    && this.activity.pendingIdcard
                            .matches("(\\d{15}$)|(\\d{17}([0-9]|[xX])$)")) {
                ToastUtils.makeText(HotelApp.getInstance(),
                        "姓名输入错误不能使用字母或数字", 0).show();
                return;
            } else if (!this.activity.pendingIdcard
                    .matches("(\\d{15}$)|(\\d{17}([0-9]|[xX])$)")
                    && this.activity.pendingName
                            .matches("^[\u4e00-\u9fa5]+$")) {
                ToastUtils.makeText(HotelApp.getInstance(),
                        "身份证输入错误", 0).show();
                return;
            } else if (!this.activity.pendingIdcard
                    .matches("(\\d{15}$)|(\\d{17}([0-9]|[xX])$)")
                    && !this.activity.pendingName
                            .matches("^[\u4e00-\u9fa5]+$")) {
                ToastUtils.makeText(HotelApp.getInstance(),
                        "姓名身份证输入错误", 0).show();
                return;
            }

            activity.saveUserInfo();
            return;
        }

        // Neither name nor ID changed, and the phone is never validated, so the form is saved as
        // it stands.
        activity.saveUserInfo();
        return;

    }
}
