package com.parse;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

@SuppressWarnings("deprecation")
class w {

    public static class a_2 {

        Notification h;
        Context a;
        b_2 g;
        PendingIntent d;
        CharSequence b;
        CharSequence c;
        Bitmap e;
        int f;

        public a_2(Context context) {
            this.h = new Notification();
            this.a = context;

            // The timestamp is taken when this object is created, not when the notification is
            // built.
            h.when = System.currentTimeMillis();
            h.audioStreamType = Notification.STREAM_DEFAULT;
            this.f = 0;
        }

        public a_2 a(int icon) {
            h.icon = icon;
            return this;
        }

        public a_2 a(CharSequence title) {
            this.b = d(title);
            return this;
        }

        public a_2 b(CharSequence text) {
            this.c = d(text);
            return this;
        }

        public a_2 a(PendingIntent intent) {
            this.d = intent;
            return this;
        }

        public a_2 b(PendingIntent intent) {
            h.deleteIntent = intent;
            return this;
        }

        public a_2 c(CharSequence tickerText) {
            h.tickerText = d(tickerText);
            return this;
        }

        public a_2 a(Bitmap icon) {
            this.e = icon;
            return this;
        }

        public a_2 a(boolean autoCancel) {
            a(Notification.FLAG_AUTO_CANCEL, autoCancel);
            return this;
        }

        public a_2 b(int defaults) {
            h.defaults = defaults;
            // Asking for default lights also sets FLAG_SHOW_LIGHTS. A later call without that bit
            // does not clear the flag.
            if ((defaults & Notification.DEFAULT_LIGHTS) != 0) {
                h.flags |= Notification.FLAG_SHOW_LIGHTS;
            }
            return this;
        }

        private void a(int mask, boolean value) {
            if (value) {
                h.flags |= mask;
            } else {
                h.flags &= ~mask;
            }
        }

        public a_2 a(b_2 style) {
            if (this.g != style) {
                this.g = style;
                if (this.g != null) {
                    // Linking is two-way: b_2.a calls back into this method, and the identity
                    // check on each side ends the recursion after one round trip.
                    this.g.a(this);
                }
            }
            return this;
        }

        /**
         * Combine all of the options that have been set and return the resulting {@link Notification}.
         */
        public Notification a() {
            return w.a.a(this);
        }

        /**
         * Apply the maximum length to the CharSequence passed in, if needed.
         *
         * @param charSequence The CharSequence to limit the length of.
         * @return A CharSequence of the maximum allowable length.
         */
        protected static CharSequence d(CharSequence charSequence) {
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

        public abstract static class b_2 {
            a_2 b;
            CharSequence c;
            CharSequence d;
            boolean e = false;

            public void a(a_2 builder) {
                if (this.b != builder) {
                    this.b = builder;
                    if (this.b != null) {
                        this.b.a(this);
                    }
                }
            }
        }

        /**
         * Style for large-format notifications that include a large text block.
         */
        public static class a_3 extends b_2 {
            CharSequence a;


            /**
             * Sets the large text block shown in the big form of the template.
             */
            public a_3 a(CharSequence text) {
                a = text;
                return this;
            }
        }

    }

    private static b_2 a;

    static {
        // Chosen once per process. API 16 and up builds through Notification.Builder; older
        // devices fill the raw Notification.
        if (Build.VERSION.SDK_INT >= 16) {
            a = new d();
        } else {
            a = new c();
        }
    }

    interface b_2 {
        public Notification a(a_2 builder);
    }

    static class c implements b_2 {
        @Override
        public Notification a(a_2 builder) {
            // Returns builder.h itself, changed in place, so repeated calls hand back the same
            // Notification object.
            Notification result = builder.h;
            result.setLatestEventInfo(builder.a, builder.b, builder.c, builder.d);
            if (builder.f > 0) {
                result.flags |= 0x80;
            }
            return result;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static class d implements b_2 {

        private Notification.Builder a;

        @Override
        public Notification a(a_2 builder) {
            // A fresh Notification.Builder is made on every call, so nothing carries over from an
            // earlier notification.
            a = new Notification.Builder(builder.a);

            a.setContentTitle(builder.b)
                    .setContentText(builder.c)
                    .setTicker(builder.h.tickerText)
                    .setSmallIcon(builder.h.icon, builder.h.iconLevel)
                    .setContentIntent(builder.d)
                    .setDeleteIntent(builder.h.deleteIntent)
                    .setAutoCancel((builder.h.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                    .setLargeIcon(builder.e)
                    .setDefaults(builder.h.defaults);
            if (builder.g != null && builder.g instanceof a_2.a_3) {
                // Constructing the style with the builder attaches it to that builder, so
                // a.build() includes the big text even though bigTextStyle is not kept.
                Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(a)
                        .setBigContentTitle(builder.g.c)
                        .bigText(((a_2.a_3) builder.g).a);
                // The summary line is applied only when e is set. c is always passed as the big
                // title.
                if (builder.g.e) {
                    bigTextStyle.setSummaryText(builder.g.d);
                }
            }

            return a.build();

        }
    }
}
