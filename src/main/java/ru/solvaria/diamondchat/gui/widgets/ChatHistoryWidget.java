/*
 * Shows the shared message history as a scrollable, filtered list of wrapped lines, with hover
 * tooltips, clickable text styles, right-click copy and a draggable scrollbar. updateCacheAsync
 * builds the list on a pool thread from ChatChannel's history, filtered by channel id and search
 * text. The client thread then swaps in cachedLines and fullHeight and jumps to maxScroll.
 * Rendering and input read only that cache; each CachedLine carries its y offset within the whole
 * content, and subtracting scrollAmount turns that into a screen position. Wheel and drag input
 * keep scrollAmount clamped between 0 and maxScroll.
 */
package ru.solvaria.diamondchat.gui.widgets;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicLong;

import lombok.Setter;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3532;
import net.minecraft.class_5481;
import net.minecraft.class_6382;

import ru.solvaria.chatmanager.channel.ChatChannel;
import ru.solvaria.chatmanager.config.ChannelsConfig;
import ru.solvaria.chatmanager.config.ChatConfigManager;
import ru.solvaria.chatmanager.messages.Message;
import ru.solvaria.chatmanager.messages.MessageType;
import ru.solvaria.chatmanager.utils.Logger;
import ru.solvaria.chatmanager.utils.MessageColorRemapper;
import ru.solvaria.diamondchat.utils.notify.Notification;

public class ChatHistoryWidget extends class_339 {
   private static final int BAR_W       = 4;
   private static final int COL_THUMB_HOV  = 0xFFA78BFA;
   private static final int COL_TRACK     = 0xFF2E2E3D;
   private static final int COL_THUMB_DARK = 0xFF5B50C4;

   private final Logger log = new Logger(ChatHistoryWidget.class);
   private final MessageColorRemapper colorRemapper = MessageColorRemapper.getInstance();

   private final ChannelsConfig channelsConfig = ChatConfigManager.getInstance().getChannelsConfig();

   /**
    * Read once when the widget is constructed; Long.decode throws on a string it cannot parse, so
    * such a value stops the widget from being built. Otherwise intValue keeps the low 32 bits of
    * the decoded long as the ARGB colour.
    */
   private final int blinkHex = Long.decode(channelsConfig.getHistoryChat().getBlinkColor()).intValue();

   /**
    * One filtered message after wrapping: its wrapped lines, its final background and stripe
    * colours, its top y within the whole content, and its height, which is line count times line
    * height.
    */
   record CachedLine(Message message,
                     List<class_5481> lines,
                     int bg,
                     int stripe,
                     int yOffset,
                     int totalHeight) {}

   // результат построения кэша (для передачи из фонового потока в рендер-поток)
   record BuildResult(List<CachedLine> lines, int totalHeight) {}

   // атомарный счётчик версий — защита от устаревших фоновых задач
   private final AtomicLong currentBuildId = new AtomicLong(0);

   /**
    * Read by updateCacheAsync at the start of each build, so a change made through the setter
    * takes effect only on the next rebuild.
    */
   @Setter
   private boolean useColorRemapper = channelsConfig.getHistoryChat().isUseColorRemapper();

   /**
    * Volatile because the publish step writes these fields; render and click code read the list
    * reference once per loop, so a swap cannot happen mid-iteration.
    */
   private volatile List<CachedLine> cachedLines = List.of();
   private volatile int fullHeight = 10;

   /**
    * Pixels scrolled from the top of the content. Entries are laid out from the history's last
    * element down to its first, so the last element sits at offset 0.
    */
   private double  scrollAmount  = 0;
   private boolean dragging      = false;
   private double  dragStartY    = 0;
   private double  dragStartScroll = 0;
   private boolean isHoveringScrollbar = false;

   public ChatHistoryWidget(int x, int y, int width, int height) {
      super(x, y, width, height, class_2561.method_43473());
   }

   /**
    * Запускает асинхронное перестроение кэша в пуле потоков.
    * Результат публикуется обратно в клиентский поток через executor клиента
    * с защитой по {@link #currentBuildId}: старые результаты просто отбрасываются,
    * если за время работы появился новый фильтр.
    */
   public void updateCacheAsync(String searchTxt, String channelId) {
      long buildId = currentBuildId.incrementAndGet(); // инвалидация предыдущих задач
      // Copied into a local so the background task uses the value as it was at the time of the
      // call, not one set later.
      boolean remap = useColorRemapper;

      CompletableFuture
              .supplyAsync(() -> buildCache(searchTxt, channelId, remap))
              .thenAcceptAsync(result -> {
                      if (buildId != currentBuildId.get()) return; // появился более свежий кэш

                      // Publishing runs on the client's executor, so these fields change between
                      // frames rather than during a render or input pass.
                      cachedLines = result.lines();
                      fullHeight  = result.totalHeight();
                      // Every successful rebuild moves the view to maxScroll, replacing any scroll
                      // position the user had.
                      scrollToBottom();
              }, class_310.method_1551())
              // A failed build, such as one that meets a colour that is not a number, is reported
              // instead of being dropped.
              .exceptionally(e -> {
                      log.error("Не удалось построить историю чата: " + e);
                      return null;
              });
   }

   private BuildResult buildCache(String searchTxt, String channelId, boolean remap) {
      class_327 tr = class_310.method_1551().field_1772;
      List<Message> history = ChatChannel.getMessageHistory();

      List<CachedLine> newCache = new ArrayList<>();
      int currentY  = 0;
      // Each wrapped line takes the font height plus 3 pixels; render and click code recompute the
      // same value and must stay in step with it.
      int lineH     = tr.field_2000 + 3;
      // Wrap width leaves 25 pixels for the stripe, padding and scrollbar column: a 200-pixel
      // widget wraps text at 175.
      int contentW  = field_22758 - 25;

      // Walks the history under the list's own monitor, so writers that also synchronize on that
      // list cannot change it mid-walk.
      synchronized (history) {
         for (int i = history.size() - 1; i >= 0; i--) {
            Message msg = history.get(i);
            if (!matchesFilter(msg, channelId, searchTxt)) continue;

            class_2561 content = remap
                    ? this.colorRemapper.remap(msg.getContent())
                    : msg.getContent();

            List<class_5481> lines = tr.method_1728(content, contentW);
            int totalH = lines.size() * lineH;

            // Player, client and custom messages get a white stripe, and every other type gets the
            // accent purple.
            int stripe = switch (msg.getType()) {
               case PLAYER, CLIENT, CUSTOM -> 0xFFFFFFFF;
               default -> 0xFF7C6EF5;
            };

            // Decoded again for every message. A configured or metadata colour that is not a
            // number throws and fails the whole build, which the exceptionally stage then logs.
            int backgroundColor = Long.decode(channelsConfig.getHistoryChat().getBackgroundColor()).intValue();
            var meta = msg.getMetadata();
            // Per-message metadata, when present as a string, overrides the configured background
            // (lineColor) and the stripe (borderColor).
            if (meta.get("lineColor") instanceof String hex) backgroundColor = Long.decode(hex).intValue();
            if (meta.get("borderColor") instanceof String hex) stripe = Long.decode(hex).intValue();

            // Mentions ignore both overrides and use the blink colour with a fixed gold stripe.
            int finalBg     = msg.getType() == MessageType.MENTIONED ? this.blinkHex : backgroundColor;
            int finalStripe = msg.getType() == MessageType.MENTIONED ? 0xFFC4A020 : stripe;
            // With remapping on, the background is passed through applyAlpha with 128 and the
            // stripe with 255.
            if (remap) {
               finalBg = this.colorRemapper.applyAlpha(finalBg, 128.0F);
               finalStripe = this.colorRemapper.applyAlpha(finalStripe, 255.0F);
            }

            newCache.add(new CachedLine(msg, lines, finalBg, finalStripe, currentY, totalH));
            // Offsets accumulate: with 12-pixel lines, a 2-line message followed by a 3-line one
            // gets yOffsets 0 and 24, and the running total ends at 60.
            currentY += totalH;
         }
      }

      // Floored at 10, the same as the initial value, so an empty result never gives a zero or
      // negative content height.
      return new BuildResult(newCache, Math.max(currentY, 10));
   }

   private boolean matchesFilter(Message msg, String channelId, String search) {
      // A null channelId turns the channel filter off. Otherwise the message's channelId metadata
      // must equal it exactly, so messages without that key are left out.
      if (channelId != null && !channelId.equals(msg.getMetadata().get("channelId"))) return false;
      // Case-insensitive substring test on the plain text; a null or empty search matches every
      // message.
      return search == null || search.isEmpty() ||
              msg.getPlainText().toLowerCase().contains(search.toLowerCase());
   }

   /**
    * Zero when the content fits; 300 pixels of content in a 120-pixel widget gives 180.
    */
   private int maxScroll() { return Math.max(0, this.fullHeight - this.field_22759); }

   private void scrollToBottom() { this.scrollAmount = this.maxScroll(); }

   @Override
   protected void method_48579(class_332 ctx, int mx, int my, float delta) {
      class_327 tr = class_310.method_1551().field_1772;
      int lineH = tr.field_2000 + 3;

      // Clips drawing to the widget's rectangle so partly visible entries are cut at its edges;
      // the clip is released after the loop.
      ctx.method_44379(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759);

      class_2583 hoveredStyle = null;
      int visTop = (int)this.scrollAmount;
      int visBot = visTop + this.field_22759;

      for (CachedLine cl : this.cachedLines) {
         // Entries are stored in increasing yOffset order, so the walk skips those wholly above
         // the view and stops at the first one that starts below it.
         if (cl.yOffset() + cl.totalHeight() < visTop) continue;
         if (cl.yOffset() > visBot) break;

         // Screen y is widget top plus content offset minus scroll: top 40, offset 100 and scroll
         // 80 give 60.
         int actualY = this.method_46427() + cl.yOffset() - (int)this.scrollAmount;

         // The hover area is kept inside the widget and leaves out the 15-pixel scrollbar column on
         // the right.
         boolean hov = method_49606() && mx >= method_46426() && mx < method_46426() + field_22758 - 15 &&
                 my >= actualY && my < actualY + cl.totalHeight();

         int currentY = actualY;

         // Each wrapped line gets a background up to the 15-pixel scrollbar column, a 2-pixel
         // stripe, then white text drawn 6 pixels in and 2 pixels down.
         for (class_5481 orderedLine : cl.lines()) {
            ctx.method_25294(method_46426(), currentY,
                    method_46426() + field_22758 - 15, currentY + lineH, cl.bg());
            ctx.method_25294(method_46426(), currentY,
                    method_46426() + 2, currentY + lineH, cl.stripe());

            ctx.method_51430(tr, orderedLine, method_46426() + 6, currentY + 2, -1, false);
            currentY += lineH;
         }

         // Hover adds a translucent white wash over the whole entry and looks up the text style
         // under the cursor: ry / lineH picks the wrapped line, and rx is the offset within it.
         if (hov) {
            ctx.method_25294(method_46426(), actualY,
                    method_46426() + field_22758 - 15, actualY + cl.totalHeight(), 0x1AFFFFFF);
            int rx = mx - (method_46426() + 6);
            int ry = my - actualY;
            // With 12-pixel lines, a cursor 30 pixels below the entry's top gives li = 2, the
            // third wrapped line.
            int li = ry / lineH;

            if (rx >= 0 && li >= 0 && li < cl.lines().size()) {
               hoveredStyle = tr.method_27527().method_30876(cl.lines().get(li), rx);
            }
         }
      }

      ctx.method_44380();

      // The tooltip is drawn after the clip is released, so it can extend outside the widget.
      if (hoveredStyle != null) ctx.method_51441(tr, hoveredStyle, mx, my);

      this.renderScrollbar(ctx, mx, my);
   }

   private void renderScrollbar(class_332 ctx, int mx, int my) {
      // No bar is drawn when the content fits; this also keeps maxScroll above zero for the
      // division below.
      if (this.fullHeight <= this.field_22759) return;

      int trackX = method_46426() + field_22758 - BAR_W;

      ctx.method_25294(trackX, method_46427(), trackX + BAR_W, method_46427() + field_22759, COL_TRACK);

      // Thumb height is proportional to the visible fraction, with a minimum of 16: 120 visible
      // pixels of 480 gives 30.
      int thumbH = Math.max(16, (int)(this.field_22759 * (float)this.field_22759 / this.fullHeight));
      int ms = maxScroll();
      int trackRange = field_22759 - thumbH;
      // Scroll is scaled into the free track: scroll 180 of a 360 maximum with a 90-pixel track
      // range puts the thumb 45 pixels down.
      int thumbY = method_46427() + (int)(this.scrollAmount * trackRange / ms);

      // The hit area starts 2 pixels left of the track, matching the drag test in the click
      // handler.
      this.isHoveringScrollbar = mx >= trackX - 2 && mx <= trackX + BAR_W &&
              my >= thumbY && my <= thumbY + thumbH;
      boolean hov = this.isHoveringScrollbar || this.dragging;

      // A dark outline one pixel wider on each side, then the inner fill in the hover colour or
      // the configured scroll colour, which is decoded every frame.
      ctx.method_25294(trackX - 1, thumbY, trackX + BAR_W + 1, thumbY + thumbH, COL_THUMB_DARK);
      ctx.method_25294(trackX, thumbY + 1, trackX + BAR_W, thumbY + thumbH - 1,
              hov ? COL_THUMB_HOV : Long.decode(this.channelsConfig.getHistoryChat().getScrollColor()).intValue());
   }

   @Override
   public boolean method_25401(double mx, double my, double ha, double va) {
      // Each wheel unit moves 20 pixels; a positive vertical amount moves toward the top.
      this.scrollAmount = class_3532.method_15350(this.scrollAmount - va * 20, 0, this.maxScroll());
      return true;
   }

   @Override
   public boolean method_25402(double mx, double my, int btn) {
      if (!this.method_25405(mx, my)) return false;

      // A left click within 2 pixels left of the track, or anywhere to its right, starts a drag at
      // any height, not only on the thumb. Movement is then measured from this point and scroll
      // value.
      if (btn == 0 && this.fullHeight > this.field_22759) {
         int trackX = method_46426() + field_22758 - BAR_W;

         if (mx >= trackX - 2) {
            this.dragging = true;
            this.dragStartY = my;
            this.dragStartScroll = this.scrollAmount;
            return true;
         }
      }

      // Клик по тексту
      if (btn == 0 || btn == 1) {
         class_327 tr = class_310.method_1551().field_1772;
         int lineH = tr.field_2000 + 3;

         // Finds the entry under the cursor while skipping the 15-pixel scrollbar column.
         for (CachedLine cl : this.cachedLines) {
            int actualY = this.method_46427() + cl.yOffset() - (int)this.scrollAmount;
            if (my >= actualY && my < actualY + cl.totalHeight() &&
                    mx < method_46426() + field_22758 - 15) {

               // A left click passes the style under the cursor to the current screen's text-click
               // handling. If there is no style or no screen, the loop continues to the next
               // entry.
               if (btn == 0) {
                  int rx = (int)mx - (method_46426() + 6);
                  int li = ((int)my - actualY) / lineH;
                  if (rx >= 0 && li >= 0 && li < cl.lines().size()) {
                     class_2583 style = tr.method_27527().method_30876(cl.lines().get(li), rx);
                     if (style != null && class_310.method_1551().field_1755 != null) {
                        class_310.method_1551().field_1755.method_25430(style);
                        return true;
                     }
                  }
                  continue;
               }
               // A right click copies the whole message content as a string to the clipboard and
               // shows a notice.
               class_310.method_1551().field_1774.method_1455(cl.message().getContent().getString());
               Notification.showInfo("Сообщение скопировано успешно!");
               return true;
            }
         }
      }
      return super.method_25402(mx, my, btn);
   }

   @Override
   public boolean method_25403(double mx, double my, int btn, double dx, double dy) {
      if (this.dragging && btn == 0) {
         // Dragging maps pointer movement along the free track back to scroll: with maxScroll 360
         // and a 90-pixel track range, moving 10 pixels scrolls 40.
         int thumbH = Math.max(16, (int)(this.field_22759 * (float)this.field_22759 / this.fullHeight));
         int trackRange = field_22759 - thumbH;
         // Skips the update when the thumb fills the track, avoiding a division by zero.
         if (trackRange > 0) {
            double delta = my - this.dragStartY;
            this.scrollAmount = class_3532.method_15350(
                    this.dragStartScroll + delta * this.maxScroll() / trackRange, 0, this.maxScroll());
         }
         return true;
      }
      return super.method_25403(mx, my, btn, dx, dy);
   }

   @Override
   public boolean method_25406(double mx, double my, int btn) {
      // A left release ends the drag wherever the pointer is.
      if (btn == 0) this.dragging = false;
      return super.method_25406(mx, my, btn);
   }

   @Override
   protected void method_47399(class_6382 builder) {
   }
}
