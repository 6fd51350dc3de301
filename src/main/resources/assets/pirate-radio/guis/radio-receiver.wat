;; The receiver screen's skin, in its plainest form: base layout 1 (frequency slider, volume slider,
;; mode, audio device), the four widgets centred on the screen under the screen's heading.
;; Rebuild the module beside it with wabt: wat2wasm radio-receiver.wat -o radio-receiver.wasm
(module
  (import "screen" "get-width" (func $get_width (result i32)))
  (import "screen" "get-height" (func $get_height (result i32)))
  (import "buttons" "set-base-layout" (func $set_base_layout (param i32)))
  (import "buttons" "set-dimensions" (func $set_dimensions (param i32 i32 i32 i32 i32) (result i32)))
  (import "screen" "render-text-translatable" (func $render_text_translatable (param i32 i32 i32 i32 i32)))

  (memory (export "memory") 1)
  (data (i32.const 16) "pirate-radio.fm-receiver\00")

  ;; widget size and rows: four rows of 20 with 4 between them
  (global $widget_width i32 (i32.const 200))
  (global $row i32 (i32.const 24))
  (global $left (mut i32) (i32.const 0))
  (global $top (mut i32) (i32.const 0))

  (func (export "init")
    (local $index i32)
    (call $set_base_layout (i32.const 1))
    (global.set $left (i32.div_s (i32.sub (call $get_width) (global.get $widget_width)) (i32.const 2)))
    (global.set $top (i32.div_s (i32.sub (call $get_height) (i32.const 92)) (i32.const 2)))
    (loop $place
      (drop (call $set_dimensions
        (local.get $index)
        (global.get $left)
        (i32.add (global.get $top) (i32.mul (local.get $index) (global.get $row)))
        (global.get $widget_width)
        (i32.const 20)))
      (local.set $index (i32.add (local.get $index) (i32.const 1)))
      (br_if $place (i32.lt_u (local.get $index) (i32.const 4)))))

  (func (export "render") (param $mouse_x i32) (param $mouse_y i32) (param $delta f32)
    (call $render_text_translatable
      (i32.const 16) (global.get $left) (i32.sub (global.get $top) (i32.const 14)) (i32.const -1) (i32.const 1))))
