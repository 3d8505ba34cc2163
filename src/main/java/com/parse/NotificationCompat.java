package com.parse;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

@SuppressWarnings("deprecation")
class NotificationCompat {

    public static class Builder {

        Notification notification;
        Context context;
        Style style;
        PendingIntent contentIntent;
        CharSequence contentTitle;
        CharSequence contentText;
        Bitmap largeIcon;
        int priority;

        public Builder(Context context) {
            this.notification = new Notification();
            this.context = context;

            // The timestamp is taken when this object is created, not when the notification is
            // built.
            notification.when = System.currentTimeMillis();
            notification.audioStreamType = Notification.STREAM_DEFAULT;
            this.priority = 0;
        }

        public Builder setSmallIcon(int icon) {
            notification.icon = icon;
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            this.contentTitle = limitCharSequenceLength(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            this.contentText = limitCharSequenceLength(text);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            this.contentIntent = intent;
            return this;
        }

        public Builder setDeleteIntent(PendingIntent intent) {
            notification.deleteIntent = intent;
            return this;
        }

        public Builder setTicker(CharSequence tickerText) {
            notification.tickerText = limitCharSequenceLength(tickerText);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            this.largeIcon = icon;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            setFlag(Notification.FLAG_AUTO_CANCEL, autoCancel);
            return this;
        }

        public Builder setDefaults(int defaults) {
            notification.defaults = defaults;
            // Asking for default lights also sets FLAG_SHOW_LIGHTS. A later call without that bit
            // does not clear the flag.
            if ((defaults & Notification.DEFAULT_LIGHTS) != 0) {
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            }
            return this;
        }

        private void setFlag(int mask, boolean value) {
            if (value) {
                notification.flags |= mask;
            } else {
                notification.flags &= ~mask;
            }
        }

        public Builder setStyle(Style style) {
            if (this.style != style) {
                this.style = style;
                if (this.style != null) {
                    // Linking is two-way: Style.setBuilder calls back into this method, and the identity
                    // check on each side ends the recursion after one round trip.
                    this.style.setBuilder(this);
                }
            }
            return this;
        }

        /**
         * Combine all of the options that have been set and return the resulting {@link Notification}.
         */
        public Notification build() {
            return NotificationCompat.IMPL.build(this);
        }

        /**
         * Apply the maximum length to the CharSequence passed in, if needed.
         *
         * @param charSequence The CharSequence to limit the length of.
         * @return A CharSequence of the maximum allowable length.
         */
        protected static CharSequence limitCharSequenceLength(CharSequence charSequence) {
            // Null passes through, and longer input is cut to its first 5120 characters. For
            // example, a 6000-character text keeps characters 0 to 5119.
            final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;
            if (charSequence == null) {
                return charSequence;
            }
            CharSequence newCharSequence = charSequence;
            if (charSequence.length() > MAX_CHARSEQUENCE_LENGTH) {
                newCharSequence = charSequence.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
            }
            return newCharSequence;
        }

        public abstract static class Style {
            Builder builder;
            CharSequence bigContentTitle;
            CharSequence summaryText;
            boolean summaryTextSet = false;

            public void setBuilder(Builder builder) {
                if (this.builder != builder) {
                    this.builder = builder;
                    if (this.builder != null) {
                        this.builder.setStyle(this);
                    }
                }
            }
        }

        /**
         * Style for large-format notifications that include a large text block.
         */
        public static class BigTextStyle extends Style {
            CharSequence bigText;


            /**
             * Sets the large text block shown in the big form of the template.
             */
            public BigTextStyle bigText(CharSequence text) {
                bigText = text;
                return this;
            }
        }

    }

    private static NotificationCompatImpl IMPL;

    static {
        // Chosen once per process. API 16 and up builds through Notification.Builder; older
        // devices fill the raw Notification.
        if (Build.VERSION.SDK_INT >= 16) {
            IMPL = new NotificationCompatPostJellyBean();
        } else {
            IMPL = new NotificationCompatImplBase();
        }
    }

    interface NotificationCompatImpl {
        public Notification build(Builder builder);
    }

    static class NotificationCompatImplBase implements NotificationCompatImpl {
        @Override
        public Notification build(Builder builder) {
            // Returns builder.notification itself, changed in place, so repeated calls hand back the same
            // Notification object.
            Notification result = builder.notification;
            result.setLatestEventInfo(builder.context, builder.contentTitle, builder.contentText, builder.contentIntent);
            if (builder.priority > 0) {
                result.flags |= 0x80;
            }
            return result;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static class NotificationCompatPostJellyBean implements NotificationCompatImpl {

        private Notification.Builder postJellyBeanBuilder;

        @Override
        public Notification build(Builder builder) {
            // A fresh Notification.Builder is made on every call, so nothing carries over from an
            // earlier notification.
            postJellyBeanBuilder = new Notification.Builder(builder.context);

            postJellyBeanBuilder.setContentTitle(builder.contentTitle)
                    .setContentText(builder.contentText)
                    .setTicker(builder.notification.tickerText)
                    .setSmallIcon(builder.notification.icon, builder.notification.iconLevel)
                    .setContentIntent(builder.contentIntent)
                    .setDeleteIntent(builder.notification.deleteIntent)
                    .setAutoCancel((builder.notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                    .setLargeIcon(builder.largeIcon)
                    .setDefaults(builder.notification.defaults);
            if (builder.style != null && builder.style instanceof Builder.BigTextStyle) {
                // Constructing the style with the builder attaches it to that builder, so
                // postJellyBeanBuilder.build() includes the big text even though bigTextStyle is not kept.
                Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(postJellyBeanBuilder)
                        .setBigContentTitle(builder.style.bigContentTitle)
                        .bigText(((Builder.BigTextStyle) builder.style).bigText);
                // The summary line is applied only when summaryTextSet is set. bigContentTitle is always passed as the big
                // title.
                if (builder.style.summaryTextSet) {
                    bigTextStyle.setSummaryText(builder.style.summaryText);
                }
            }

            return postJellyBeanBuilder.build();

        }
    }
}
